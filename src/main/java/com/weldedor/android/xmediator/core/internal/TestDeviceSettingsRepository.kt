package com.weldedor.android.xmediator.core.internal

/**
 * The test-device settings: isTestDevice and isLocalLogsEnabled suspend and yield a Boolean, save
 * stores new settings.
 */
interface TestDeviceSettingsRepository {
    suspend fun isTestDevice(): Boolean

    suspend fun isLocalLogsEnabled(): Boolean

    suspend fun save(params: LoadParams)
}

/**
 * Whether this device is a test device, and whether the SDK keeps local logs on it.
 */
data class LoadParams(val isTestDevice: Boolean, val enableLocalLogs: Boolean)
