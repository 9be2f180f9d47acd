/*
 * Holds one request's consent flags, each null when missing or not a Boolean. createFrom also
 * fills two companion values that every later call shares.
 */
package com.drabenex.xmediator.mediation.ironsource

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?
) {
    companion object {
        /**
         * Null means not read yet. Once set, later params cannot change it.
         */
        internal var isConsentResolverEnabled: Boolean? = null
        internal var acVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>): Consent {
            // The resolver flag latches from the first params; the vendor id until one parses.
            if (isConsentResolverEnabled == null) {
                isConsentResolverEnabled = params["adapter_consent_resolver"] as? Boolean ?: false
            }
            if (acVendorId == null) {
                // A missing id or one that is not a whole-number string stays null, so the next
                // call tries again. The string "12" gives 12.
                acVendorId = (params["ac_vendor_id"] as? String)?.toIntOrNull()
            }
            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
            )
        }
    }
}
