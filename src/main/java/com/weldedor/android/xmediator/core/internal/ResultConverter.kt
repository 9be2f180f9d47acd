/*
 * Copies SDK, client and adapter versions from AppDetails into an AppSnapshot.
 */
package com.weldedor.android.xmediator.core.internal

internal fun AppDetails.toSnapshot() : AppSnapshot {
    return AppSnapshot(
        sdkVersion,
        clientVersion,
        adapterVersions
    )
}
