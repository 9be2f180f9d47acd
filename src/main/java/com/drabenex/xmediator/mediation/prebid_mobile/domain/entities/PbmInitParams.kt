package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities

/**
 * Prebid Mobile's start settings; none is required. "banner_timeout" is in milliseconds (6000
 * when absent or not a number); "debug" (or "test") true logs at DEBUG; the
 * "adapter_prebid_mobile_fix_banner_timeout_disabled" toggle leaves the renderer unregistered.
 */
internal data class PbmInitParams(
    val bannerTimeout: Int,
    val debug: Boolean,
    val consent: Consent,
    val isFixBannerTimeoutDisabled: Boolean
) {
    companion object {
        fun createFrom(params: Map<String, Any?>) = PbmInitParams(
            bannerTimeout = params["banner_timeout"]?.toString()?.toIntOrNull() ?: 6000,
            debug = (params["debug"] ?: params["test"]).toString().toBoolean(),
            consent = Consent.createFrom(params),
            isFixBannerTimeoutDisabled = params.containsKey("adapter_prebid_mobile_fix_banner_timeout_disabled")
        )
    }
}
