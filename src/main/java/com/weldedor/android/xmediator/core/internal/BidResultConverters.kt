/*
 * Copies an AppDetails' key, platform, bundle id and version into an AppSnapshot.
 */
package com.weldedor.android.xmediator.core.internal

internal fun AppDetails.toSnapshot(): AppSnapshot = AppSnapshot(
    appKey = appKey,
    platform = platform,
    bundleId = bundleId,
    appVersion = appVersion,
)
