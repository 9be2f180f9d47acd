/*
 * Stores per-placement expiry deadlines in a concurrent map and uses an injectable clock to tell
 * whether a placement's period is still running.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

internal class PlacementExpirationTracker(
    private val placementIds: ConcurrentHashMap<String, ExpirationTime> = ConcurrentHashMap(),
    private val currentTime: () -> Long = { CurrentTimeSource.currentTime }
) : PacingTimeTracker {

    override fun track(placementId: String, expirationTime: Long) {
        // An active entry is never extended. After it expires, track overwrites it with now plus
        // the duration, so now 1000 and duration 500 end at 1500.
        if (isActive(placementId)) return
        placementIds[placementId] = ExpirationTime.create(currentTime().plus(expirationTime))
    }

    override fun isActive(placementId: String): Boolean =
        placementIds[placementId]
            ?.let { expirationTime ->
                ExpirationTime.isActive(expirationTime.endTimestamp, currentTime.invoke())
            } ?: false
}
