/*
 * Builds per-request consent values from a params map, while two process-wide settings in the
 * companion are filled once and then reused by every later call.
 */
package com.drabenex.xmediator.mediation.pangle.entities

internal data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?
) {
    companion object {
        internal var isConsentResolverEnabled: Boolean? = null
        internal var acVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>): Consent {
            // Both values are read only from the first params that provide them
            if (isConsentResolverEnabled == null) {
                // readAdapterConsentResolver returns false when the key is missing or not a
                // Boolean, so the flag is settled on the first call.
                isConsentResolverEnabled = readAdapterConsentResolver(params)
            }
            if (acVendorId == null) {
                // Stays null unless ac_vendor_id is a String holding an integer such as "42", so
                // later calls try again.
                acVendorId = parseAcVendorId(params)
            }

            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
                economicArea = params["com_drabenex_xmediator_economic_area"]?.toString(),
            )
        }

        private fun parseAcVendorId(params: Map<String, Any?>): Int? {
            val vendorIdString = params["ac_vendor_id"] as? String
            return vendorIdString?.toIntOrNull()
        }

        private fun readAdapterConsentResolver(params: Map<String, Any?>) =
            params["adapter_consent_resolver"] as? Boolean ?: false
    }
}
