package com.weldedor.android.xmediator.core.internal

/**
 * The test-device settings: check and isAvailable suspend and yield a Boolean, run stores new
 * settings.
 */
interface Runner {
    suspend fun check(): Boolean

    suspend fun isAvailable(): Boolean

    suspend fun run(params: LoadParams)
}

internal typealias TestDeviceSettingsRepository = Runner

/**
 * Whether this device is a test device, and whether the SDK keeps local logs on it.
 */
data class LoadParams(val isTestDevice: Boolean, val enableLocalLogs: Boolean)
