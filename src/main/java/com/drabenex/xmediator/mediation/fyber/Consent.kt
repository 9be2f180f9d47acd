/*
 * Builds a consent snapshot from three nullable params, where a missing or non-Boolean value
 * becomes null. It also stores the resolver flag and the TCF vendor id in companion state that all
 * callers share.
 */
package com.drabenex.xmediator.mediation.fyber

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?
) {

    companion object {
        internal var isConsentResolverEnabled: Boolean? = null
        internal var tcfVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>): Consent {
            // The parser never returns null, so the first call fixes this flag, and params on
            // later calls are ignored.
            if (isConsentResolverEnabled == null) {
                isConsentResolverEnabled = parseConsentResolverEnabled(params)
            }
            // If the id does not parse, this stays null and is parsed again on the next call.
            if (tcfVendorId == null) {
                tcfVendorId = parseTcfVendorId(params)
            }

            val hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean
            val doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean
            val isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean

            return Consent(hasUserConsent, doNotSell, isChildDirected)
        }

        private fun parseTcfVendorId(params: Map<String, Any?>): Int? {
            // Only String values are parsed, so "12" gives 12, while an Int value or "x" gives
            // null.
            return (params["tcf_vendor_id"] as? String)?.toIntOrNull()
        }

        private fun parseConsentResolverEnabled(params: Map<String, Any?>): Boolean {
            return params["adapter_consent_resolver"] as? Boolean ?: false
        }
    }
}
