/*
 * Turns a load parameter map into VungleLoadParams, returning null when placement_id is missing,
 * not a String or blank. Ad markup is optional, and consent comes from Consent.createFrom, which
 * may also fill its companion settings.
 */
package com.drabenex.xmediator.mediation.vungle.entities

class VungleLoadParams(
    val placementId: String,
    val adMarkup: String?,
    val test: Boolean,
    val verbose: Boolean,
    val consent: Consent,
    val useApplicationContextForBanner: Boolean,
    val useApplicationContextForFullscreen: Boolean
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): VungleLoadParams? {
            val placementId = params["placement_id"] as? String
            // Only String values count here: "true" in any case gives true, while a Boolean true
            // gives false.
            val test = (params["test"] as? String)?.toBoolean() ?: false
            val verbose = (params["verbose"] as? String)?.toBoolean() ?: false
            val adMarkup = params["ad_markup"] as? String
            val consent = Consent.createFrom(params)
            // Unlike test and verbose, toString accepts both a Boolean true and a String "true";
            // any other value, such as "yes", gives false.
            val useApplicationContextForBanner = params["adapter_vungle_use_application_context_for_banner"]?.toString()?.toBoolean() ?: false
            val useApplicationContextForFullscreen = params["adapter_vungle_use_application_context_for_fullscreen"]?.toString()?.toBoolean() ?: false

            placementId?.let {
                return if (it.isBlank()) {
                    null
                } else {
                    VungleLoadParams(
                        it,
                        adMarkup,
                        test,
                        verbose,
                        consent,
                        useApplicationContextForBanner,
                        useApplicationContextForFullscreen
                    )
                }
            }
            return null
        }
    }
}
