/*
 * Builds the body of a show notification: InternalShowRequestFactory.create maps a
 * NotificationPayload into an InternalShowRequest, and each field's @SerializedName sets its Gson
 * key. Load results, app details, device, consent and stats pass through helper mappers and DTO
 * factories on the way in. AdapterLoadResult, AppSnapshot and LifecycleState are the nested value
 * types the request serializes. AdapterLoadResult has no annotations, so under Gson's default
 * naming its snake_case property names are written unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.internal.UserPropertiesMapping.UserPropertiesMapper
import com.google.gson.annotations.SerializedName

/**
 * Only placementId and type are public; the other fields are private and reach the output only
 * through Gson's field reflection.
 */
internal class InternalShowRequest(
    @SerializedName("session_id")
    private val sessionId: String,
    @SerializedName("app")
    private val appInfo: AppDto,
    @SerializedName("sdk")
    private val sdkInfo: AppSnapshot,
    @SerializedName("placement_id")
    val placementId: String,
    @SerializedName("lifecycle_id")
    private val lifecycleId: String,
    @SerializedName("waterfall_id")
    private val waterfallId: String,
    @SerializedName("waterfall_result")
    private val waterfall: List<AdapterLoadResult>,
    @SerializedName("waterfall_position")
    private val waterfallPosition: Int?,
    @SerializedName("custom_event_properties")
    private val customEventProperties: Map<String, Any>,
    @SerializedName("user_properties")
    private val userProperties: Map<String, Any?>,
    @SerializedName("type")
    val type: String,
    @SerializedName("device")
    private val device: DeviceDto?,
    @SerializedName("stats")
    private val stats: Map<String, Any>,
    @SerializedName("notify_params")
    private val notifyParams: Map<String, Any?>,
    @SerializedName("show_details")
    private val showDetails: ShowDetails?,
    @SerializedName("extra_instances")
    private val extraInstances: List<AdapterLoadResult>,
    @SerializedName("extra_instances_type")
    private val extraInstanceType: String,
    @SerializedName("instance_result_type")
    private val waterfallResultType: String,
    @SerializedName("consent")
    private val consentInformation: ConsentInformation,
    @SerializedName("lcs")
    private val lifecycleState: LifecycleState?,
    @SerializedName("lts")
    private val loadTimeStats: LifetimeScopeDto?
) {

    // Holds no state, so each create call builds a new request from the given payload alone.
    object InternalShowRequestFactory {
        /**
         * stats come from the payload itself when XMediatorToggles.isDynamicStatsEnabled is true,
         * and from the load result otherwise. A null notifyParams becomes an empty map.
         * lifecycleState is null when adOpportunityReport is null. waterfallPosition copies
         * cmpIndex and may be null.
         */
        fun create(notificationPayload: NotificationPayload) = InternalShowRequest(
            sessionId = notificationPayload.sessionId,
            appInfo = notificationPayload.appDetails.toAppDto(),
            sdkInfo = notificationPayload.appDetails.toSnapshot(),
            placementId = notificationPayload.placementId,
            lifecycleId = notificationPayload.loadResult.lifecycleId,
            waterfallId = notificationPayload.loadResult.waterfallId,
            waterfall = notificationPayload.loadResult.instances.toAdapterLoadResults(),
            waterfallPosition = notificationPayload.loadResult.cmpIndex,
            customEventProperties = CustomPropertiesMapper.toMap(notificationPayload.loadResult.customProperties),
            userProperties = UserPropertiesMapper.toMap(notificationPayload.userProperties),
            type = notificationPayload.type.value,
            device = DeviceDto.from(notificationPayload.device),
            stats = if (XMediatorToggles.isDynamicStatsEnabled) notificationPayload.stats else notificationPayload.loadResult.stats,
            notifyParams = notificationPayload.loadResult.notifyParams.orEmpty(),
            showDetails = notificationPayload.showDetails,
            extraInstances = notificationPayload.loadResult.extraInstances.toAdapterLoadResults(),
            extraInstanceType = notificationPayload.loadResult.extraInstanceType.value,
            waterfallResultType = notificationPayload.loadResult.waterfallType.value,
            consentInformation = ConsentInformation.from(notificationPayload.consent),
            lifecycleState = LifecycleState.from(notificationPayload.adOpportunityReport),
            loadTimeStats = LifetimeScopeDto.Factory.from(notificationPayload.globalStatsReport.lifetimeStats)
        )
    }
}

/**
 * One instance's outcome, as the show notification reports it.
 */
internal data class AdapterLoadResult(
    val ad_network: String,
    val ad_instance_id: String,
    val ad_network_instance_id: String?,
    val load_ad_unit_latency_ms: Long,
    val creative_id: String?,
    val error_reason: String?,
)

/**
 * The SDK and adapter versions that a notification names.
 */
internal data class AppSnapshot(
    @SerializedName("version") val sdkVersion: String,
    @SerializedName("client_version") val clientVersion: String?,
    @SerializedName("adapters") val adapterVersions: Map<String, String>,
)

/**
 * Where the ad stood when it was asked for.
 */
internal data class LifecycleState(@SerializedName("requested_at") val requestedAt: Long) {
    /**
     * With Gson's default settings, null fields are left out, so a null LifecycleState leaves no
     * "lcs" key in the output.
     */
    companion object {
        /**
         * Keeps only the report's requestedAt; a null report gives null.
         */
        fun from(report: AdOpportunityReport?) = report?.let { LifecycleState(it.requestedAt) }
    }
}
