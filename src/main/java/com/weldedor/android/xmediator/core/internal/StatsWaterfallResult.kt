/*
 * Groups a placement's ad type, network, ecpm and latency into one value.
 */
package com.weldedor.android.xmediator.core.internal

data class StatsWaterfallResult(
    val placementId: String,
    val adType: String,
    val network: String,
    val ecpm: Float,
    val latency: Long
)
