/*
 * Holds app identity and adapter versions; platform and sdkVersion have defaults, and
 * clientVersion may be null.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AppDetails(
    val appKey: String,
    val platform: String = "android",
    val sdkVersion: String = "1.51.0",
    val bundleId: String,
    val appVersion: String,
    val clientVersion: String?,
    val adapterVersions: Map<String, String>,
)
