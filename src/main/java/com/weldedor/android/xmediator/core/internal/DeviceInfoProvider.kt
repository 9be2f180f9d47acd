/*
 * Reports OS, locale and user-agent details as a string map, adding more fields at higher info
 * levels. initialize must run first to capture the application and the default WebView user agent.
 * Before that, or after close clears the application, the country and language entries are empty
 * strings.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.os.Build
import android.webkit.WebSettings

class DeviceInfoProvider(private val infoLevel: InfoLevel = InfoLevel.LOW) : InfoProvider {
    private var application: Application? = null
    private var userAgent: String? = null

    override fun getInfo(infoLevel: InfoLevel): Map<String, String> {
        // UNSET falls back to the level given at construction, which defaults to LOW.
        val level = if (infoLevel == InfoLevel.UNSET) this.infoLevel else infoLevel

        val low = mapOf(
            keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION) to Build.VERSION.SDK_INT.toString(),
            keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION_RELEASE) to Build.VERSION.RELEASE.toString(),
            keyOf(DeviceInfoKey.SOFTWARE_USER_AGENT) to (userAgent ?: ""),
            keyOf(DeviceInfoKey.SOFTWARE_COUNTRY) to (application?.resources?.configuration?.locales?.get(0)?.country ?: ""),
            keyOf(DeviceInfoKey.SOFTWARE_LANGUAGE) to (application?.resources?.configuration?.locales?.get(0)?.language ?: "")
        )

        val high = mutableMapOf<String, String>()
        // Levels are compared by InfoLevel declaration order, so ordinal 2 or above adds the
        // security patch and incremental build.
        if (level.ordinal >= 2) {
            high[keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION_SECURITY_PATCH)] = Build.VERSION.SECURITY_PATCH.toString()
            high[keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION_INCREMENTAL)] = Build.VERSION.INCREMENTAL.toString()
        }

        var beta = mutableMapOf<String, String>()
        if (level.ordinal >= 3) {
            beta[keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION_CODENAME)] = Build.VERSION.CODENAME.toString()
            beta[keyOf(DeviceInfoKey.SOFTWARE_OS_VERSION_PREVIEW_SDK_INT)] = Build.VERSION.PREVIEW_SDK_INT.toString()
        }

        // With ordinal 3 or above, the result holds all three groups: low, high and beta.
        return low + high + beta
    }

    override fun initialize(application: Application) {
        this.application = application
        // Any exception from the WebView lookup leaves an empty user agent instead of propagating.
        userAgent = try {
            WebSettings.getDefaultUserAgent(application)
        } catch (exc: Exception) {
            ""
        }
    }

    override fun close() {
        application = null
    }

}
