/*
 * Maps a waterfall stats result to a storable WaterfallResultEntity record.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale

internal fun StatsWaterfallResult.toRecord(sessionCounter: Long, timestamp: Long) = WaterfallResultEntity(
    placementId,
    adType,
    network.lowercase(Locale.US),
    sessionCounter,
    ecpm,
    latency,
    timestamp)
