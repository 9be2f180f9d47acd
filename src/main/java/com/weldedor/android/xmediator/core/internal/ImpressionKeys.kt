/*
 * Builds per-network and all-network setting keys that toggle impression tracking by ad type. For
 * example, network "abc" with adType "banner" gives xmediator_abc_sdk_banner_impression_disabled.
 */
package com.weldedor.android.xmediator.core.internal

internal object ImpressionKeys {
    fun impressionDisabledKey(adType: String, network: String): String =
        "xmediator_${network}_sdk_${adType}_impression_disabled"

    fun impressionEnabledKey(adType: String, network: String): String =
        "xmediator_${network}_sdk_${adType}_impression_enabled"

    fun allNetworksImpressionEnabledKey(adType: String): String =
        "xmediator_all_networks_sdk_${adType}_impression_enabled"
}
