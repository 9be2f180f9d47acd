package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class WaterfallAdapterConfigurationDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any?>,
    @SerializedName("ecpm") val ecpm: Float,
    @SerializedName("timeout") val timeout: Long,
    @SerializedName("confidence") val confidence: Int,
    @SerializedName("notify_params") val notifyParams: Map<String, Any?>?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("viewability_config") val viewabilityConfig: ViewabilityConfig?
) {
    /**
     * A missing or blank mode means MEDIATION, but any other unrecognised mode string makes this
     * throw. The timeout value is read as milliseconds.
     */
    fun toDomain(): AdapterConfig {
        return AdapterConfig(
            id,
            name,
            classname,
            params,
            ecpm,
            LatencyMeasure.fromMillis(timeout),
            confidence,
            notifyParams,
            mode?.takeIf { it.isNotBlank() }?.let(MediationMode.Lookup::fromValue) ?: MediationMode.MEDIATION,
            viewabilityConfig?.toConfig()
        )
    }
}
