/*
 * Suspending step that takes device info and returns enriched device info.
 */
package com.weldedor.android.xmediator.core.internal

internal interface DeviceInfoEnricher {
    suspend fun enrich(info: DeviceInfo): DeviceInfo
}
