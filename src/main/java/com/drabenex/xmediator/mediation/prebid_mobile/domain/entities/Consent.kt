package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities

/**
 * Prebid Mobile's only consent setting here is COPPA.
 */
internal data class Consent(val isChildDirected: Boolean?) {
    companion object {
        fun createFrom(params: Map<String, Any?>) =
            Consent(isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean)
    }
}
