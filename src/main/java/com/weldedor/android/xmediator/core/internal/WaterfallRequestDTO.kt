/*
 * Turns a WaterfallRequest into a Gson request body whose private fields carry the JSON keys. The
 * Factory passes each nested part through its own mapper: app details produce both the app and sdk
 * DTOs, and bid results become prebids. Only placementId and type can be read back from outside.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.internal.UserPropertiesMapping.UserPropertiesMapper

internal data class WaterfallRequestDTO(
    @SerializedName("session_id") private val sessionId: String,
    @SerializedName("app") private val app: AppDto,
    @SerializedName("sdk") private val sdk: SdkDto,
    @SerializedName("placement_id") private val placementId: String,
    @SerializedName("lifecycle_id") private val lifecycleId: String?,
    @SerializedName("type") private val type: String,
    @SerializedName("test") private val test: Boolean,
    @SerializedName("verbose") private val verbose: Boolean,
    @SerializedName("stats") private val stats: Map<String, Any>,
    @SerializedName("prebids") private val prebids: List<PrebidDto>,
    @SerializedName("device") private val device: DeviceDto?,
    @SerializedName("app_status") private val appStatus: AppStatusDto?,
    @SerializedName("placement_size") private val placementSize: PlacementSizeDto?,
    @SerializedName("user_properties") private val userProperties: Map<String, Any?>,
    @SerializedName("custom_event_properties") private val customProperties: Map<String, Any>,
    @SerializedName("consent") private val consentInformation: ConsentDto,
    @SerializedName("lts") private val lifetimeScopeDto: LifetimeScopeDto?,
) {
    /**
     * These accessors exist because every property is private; type returns the mapped string, not
     * the request's enum.
     */
    fun placementId(): String = placementId
    fun type(): String = type

    object Factory {
        fun fromRequest(request: WaterfallRequest): WaterfallRequestDTO =
            WaterfallRequestDTO(
                sessionId = request.sessionId,
                app = request.appDetails.toAppDto(),
                sdk = request.appDetails.toSdkDto(),
                placementId = request.placementId,
                lifecycleId = request.lifecycleId,
                type = request.type.value,
                test = request.test,
                verbose = request.verbose,
                stats = request.stats,
                prebids = request.bidResults.toPrebidDtos(),
                device = DeviceDto.from(request.device),
                appStatus = AppStatusDto.Factory.fromAppStatus(request.appStatus),
                placementSize = request.bannerSize?.let { PlacementSizeDto(it.width, it.height) },
                userProperties = UserPropertiesMapper.toMap(request.userProperties),
                customProperties = request.customProperties.toDtoMap(),
                consentInformation = ConsentDto.from(request.consent),
                lifetimeScopeDto = LifetimeScopeDto.Factory.from(request.globalStatsReport.lifetimeStats)
            )
    }
}
