/*
 * Keeps the set of enabled feature names and answers each flag by testing whether its prefixed
 * name is in that set. setInternalToggles swaps the whole set at once. Every getter reads the set
 * again, so a flag follows the latest call with nothing cached. For example, after
 * setInternalToggles(listOf("xmediator_x3m_buffer_enabled")), isBufferEnabled is true and every
 * other flag is false. trackNetworkSdkBannerImpressionEnabled("Ab") lowercases the name and tests
 * xmediator_x3m_track_network_sdk_banner_impression_ab, and a null name is off.
 */
package com.drabenex.xmediator.core.utils

/**
 * Feature toggles. The init config names the ones that are on ("xmediator_x3m_" and the toggle's
 * name in snake case); until one arrives, every toggle is off.
 */
object XMediatorToggles {
    /**
     * Only reassigned, never changed in place, so a reader on another thread sees either the old
     * set or the new one whole.
     */
    @Volatile
    private var enabled: Set<String> = emptySet()

    /** The toggles currently on. */
    val all: Set<String> get() = enabled

    /**
     * Replaces rather than merges: a toggle missing from the new collection turns off, duplicates
     * collapse, and an empty collection turns every toggle off.
     */
    fun setInternalToggles(toggles: Collection<String>) {
        enabled = toggles.toSet()
    }

    /**
     * An exact, case-sensitive match after prefixing, so a name in another case or without the
     * prefix does not count.
     */
    private fun on(name: String) = "xmediator_x3m_$name" in enabled

    val adapterVersionsEnabled get() = on("adapter_versions_enabled")
    val anrTrackingEnabled get() = on("anr_tracking_enabled")
    val bannerAppBidderSizeEnabled get() = on("banner_app_bidder_size_enabled")
    val bannerExponentialBackoffDisabled get() = on("banner_exponential_backoff_disabled")
    val bannerImpressionErrorEnabled get() = on("banner_impression_error_enabled")
    val bufferStartBeforeInit get() = on("buffer_start_before_init")
    val crashTrackingEnabled get() = on("crash_tracking_enabled")
    val debuggingSuiteHeliumAdapters get() = on("debugging_suite_helium_adapters")
    val devicePropertiesEnabled get() = on("device_properties_enabled")
    val doNotSellFalseOnNull get() = on("do_not_sell_false_on_null")
    val initMessageLogEnabled get() = on("init_message_log_enabled")
    val isAllowBannerDisableAutorefresh get() = on("allow_banner_disable_autorefresh")
    val isBannerBlockDescendantsFocusabilityEnabled get() = on("banner_block_descendants_focusability_enabled")
    val isBufferEnabled get() = on("buffer_enabled")
    val isCircuitBreakerEnabled get() = on("circuit_breaker_enabled")
    val isCleanWaterfallCacheEnabled get() = on("clean_waterfall_cache_enabled")
    val isClientSessionIdForStatsEnabled get() = on("client_session_id_for_stats_enabled")
    val isDebuggerSuiteEnabled get() = on("debugger_suite_enabled")
    val isDebuggerSuiteShakeDetectionEnabled get() = on("debugger_suite_shake_detection_enabled")
    val isDebuggingSuiteEventViewerEnabled get() = on("debugging_suite_event_viewer_enabled")
    val isDebuggingSuiteHeliumMetaAdapterEnabled get() = on("debugging_suite_helium_meta_adapter_enabled")
    val isDynamicStatsEnabled get() = on("dynamic_stats_enabled")
    val isInstanceSoftTimeoutEnabled get() = on("instance_soft_timeout_enabled")
    /**
     * For the flags named Disabled, a present toggle switches the behaviour off. With no toggles
     * received, both read false.
     */
    val isLatencyFixDisabled get() = on("latency_fix_disabled")
    val isMetaViaAdMobDebugEnabled get() = on("meta_via_admob_debug_enabled")
    val isPopulateExtrasEnabled get() = on("populate_extras_enabled")
    val isWaterfallPacingEnabled get() = on("waterfall_pacing_enabled")
    val liveTestingEnabled get() = on("live_testing_enabled")
    val showOnMainThread get() = on("show_on_main_thread")
    /** On for a network when the config names its toggle ("..._track_network_sdk_banner_impression_<network>"). */
    fun trackNetworkSdkBannerImpressionEnabled(networkName: String?) =
        networkName != null && on("track_network_sdk_banner_impression_${networkName.lowercase()}")
    val trackingEnabled get() = on("tracking_enabled")
    val xifaInAdapterEnabled get() = on("xifa_in_adapter_enabled")
}
