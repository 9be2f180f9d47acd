package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

/**
 * A placement of the init config's ad buffer, loaded ahead of its first request.
 */
internal data class PlacementDto(
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("ad_type") val adType: String,
) {
    fun toDomain() = Placement(AdType.from(adType), placementId)
}

/**
 * How the ad buffer retries a load that got no fill: initialDelayMillis * base^min(limit, tries).
 */
internal data class RetryDto(
    @SerializedName("initial_delay") val initialDelayMillis: Long,
    @SerializedName("base") val base: Int,
    @SerializedName("limit") val limit: Int,
) {
    fun toDomain() = RetryPolicy(initialDelayMillis, limit, base)
}

/**
 * The buffer's retry settings are a RetryPolicy.
 */
internal typealias RetryConfig = RetryPolicy
