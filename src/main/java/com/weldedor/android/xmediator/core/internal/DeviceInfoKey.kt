package com.weldedor.android.xmediator.core.internal

/**
 * The facts about the device's software that DeviceInfoProvider reports.
 */
internal enum class DeviceInfoKey {
    SOFTWARE_OS_VERSION,
    SOFTWARE_OS_VERSION_RELEASE,
    SOFTWARE_USER_AGENT,
    SOFTWARE_COUNTRY,
    SOFTWARE_LANGUAGE,
    SOFTWARE_OS_VERSION_SECURITY_PATCH,
    SOFTWARE_OS_VERSION_INCREMENTAL,
    SOFTWARE_OS_VERSION_CODENAME,
    SOFTWARE_OS_VERSION_PREVIEW_SDK_INT,
}

internal fun keyOf(key: DeviceInfoKey) = key.name.lowercase()

/**
 * The diagnostics that DelegatingDiagnostics hands on to: the device's software facts.
 */
internal typealias DefaultDiagnostics = DeviceInfoProvider
