package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The waterfall response, as the server sends it.
 */
internal data class SettingValue(
    @SerializedName("waterfall_id") val waterfallId: String,
    @SerializedName("lifecycle_id") val lifecycleId: String,
    @SerializedName("adapters") val adapters: List<WaterfallAdapterConfigurationDTO>,
    @SerializedName("fast_impression_instances") val fastImpressionInstances: List<WaterfallAdapterConfigurationDTO>?,
    @SerializedName("confidence") val confidence: ConfidenceDto?,
    @SerializedName("refresh_interval") val refreshInterval: Long?,
    @SerializedName("refresh_delay") val refreshDelay: Long?,
    @SerializedName("notify_params") val notifyParams: Map<String, Any>?,
)
