/*
 * Immutable payload for a waterfall request, bundling session, placement and ad type with bid
 * results, stats, device, app status and consent details.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Only lifecycleId and bannerSize are nullable, so every other part must be supplied to build a
 * request.
 */
internal data class WaterfallRequest(
    val sessionId: String,
    val test: Boolean,
    val verbose: Boolean,
    val type: AdType,
    val placementId: String,
    val lifecycleId: String?,
    val customProperties: CustomProperties,
    val bidResults: AdRequestPayload,
    val stats: Map<String, Any>,
    val bannerSize: Banner.Size?,
    val appDetails: AppDetails,
    val device: DeviceInfo,
    val networks: List<String>,
    val userProperties: UserProperties,
    val appStatus: AppStatus,
    val consent: Consent2,
    val globalStatsReport: EventRecord
)
