/*
 * Reads the three consent flags from the params. A missing key or a value that is not a Boolean
 * gives null, and configConsent then leaves that SDK setting untouched.
 */
package com.drabenex.xmediator.mediation.helium.entities

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?
) {
    companion object {
        fun createFrom(params: Map<String, Any?>) = Consent(
            hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
            doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
            isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
        )
    }
}
