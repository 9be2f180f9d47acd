/*
 * Reads consent flags from mediation params into a Consent value. Along the way it caches two
 * process-wide settings, the consent resolver flag and the TCF vendor id, in the companion.
 */
package com.drabenex.xmediator.mediation.mintegral

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
) {
    companion object {
        /**
         * The first createFrom call sets this, and it is never reset afterwards.
         */
        internal var isConsentResolverEnabled: Boolean? = null
        internal var tcfVendorId: Int? = null

        fun createFrom(params: Map<String, Any>): Consent {
            // Because of the elvis check, only the first call's params decide the flag; later
            // params with a different value are ignored. A missing or non-Boolean entry stores
            // false.
            isConsentResolverEnabled ?: let {
                isConsentResolverEnabled = readAdapterConsentResolver(params)
            }

            // A parseable id is cached once; until then each call tries again. For example, "abc"
            // leaves it null.
            tcfVendorId ?: parseTcfVendorId(params)?.let { vendorId ->
                tcfVendorId = vendorId
            }

            // A value of the wrong type gives null rather than failing; economicArea takes the
            // string form of any value.
            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
                economicArea = params["com_drabenex_xmediator_economic_area"]?.toString()
            )
        }

        private fun parseTcfVendorId(params: Map<String, Any>): Int? {
            val tcfVendorIdString = params["tcf_vendor_id"] as? String
            return tcfVendorIdString?.toIntOrNull()
        }

        private fun readAdapterConsentResolver(params: Map<String, Any>): Boolean =
            params["adapter_consent_resolver"] as? Boolean ?: false
    }
}
