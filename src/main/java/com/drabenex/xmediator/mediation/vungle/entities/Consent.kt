/*
 * Builds a Consent from a mediation parameter map; each flag stays null unless its key holds a
 * Boolean, and the first calls also fill two process-wide companion settings.
 */
package com.drabenex.xmediator.mediation.vungle.entities

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?
) {
    companion object {

        internal var isConsentResolverEnabled: Boolean? = null
        internal var acVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>) = Consent(
            hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
            doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
            isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
        ).apply {
            // The resolver flag defaults to false when absent, so the first call fixes it for the
            // rest of the process.
            if (isConsentResolverEnabled == null) {
                isConsentResolverEnabled = params.parseAdapterConsentResolver()
            }
            // Stays null and is parsed again on later calls until some map holds a numeric string:
            // "42" gives 42, while an Int 42 or "4x" gives null.
            if (acVendorId == null) {
                acVendorId = params.parseAcVendorId()
            }
        }

        private fun Map<String, Any?>.parseAcVendorId(): Int? {
            val vendorId = this["ac_vendor_id"] as? String
            return vendorId?.toIntOrNull()
        }

        private fun Map<String, Any?>.parseAdapterConsentResolver(): Boolean {
            return this["adapter_consent_resolver"] as? Boolean ?: false
        }

    }
}
