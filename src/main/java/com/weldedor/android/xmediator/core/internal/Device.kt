/*
 * Holds device details sent with ad requests, with a static helper that rebuilds a device with its
 * ifa field blanked.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Only webViewPackage and webViewVersion may be null. Every other field must be supplied.
 */
data class Device(
    val country: String,
    val ua: String,
    val deviceType: String,
    val orientation: String,
    val make: String,
    val model: String,
    val os: String,
    val osv: String,
    val osvr: String,
    val hwv: String,
    val h: Int,
    val w: Int,
    val ppi: Int,
    val ifa: String,
    val xifa: String,
    val connectionType: String,
    val memoryTotal: Int,
    val memoryFree: Int,
    val memoryThreshold: Int,
    val language: String,
    val webViewPackage: String?,
    val webViewVersion: String?,
) {

    companion object {

        // Copy of the given device with the advertising id cleared.
        @JvmStatic
        fun withoutIfa(device: Device): Device {
            // Each field is copied from the input except ifa, which is set to an empty string.
            // xifa is carried over unchanged, so only that one id is cleared. The input device is
            // not modified.
            return Device(
                country = device.country,
                ua = device.ua,
                deviceType = device.deviceType,
                orientation = device.orientation,
                make = device.make,
                model = device.model,
                os = device.os,
                osv = device.osv,
                osvr = device.osvr,
                hwv = device.hwv,
                h = device.h,
                w = device.w,
                ppi = device.ppi,
                ifa = "",
                xifa = device.xifa,
                connectionType = device.connectionType,
                memoryTotal = device.memoryTotal,
                memoryFree = device.memoryFree,
                memoryThreshold = device.memoryThreshold,
                language = device.language,
                webViewPackage = device.webViewPackage,
                webViewVersion = device.webViewVersion,
            )
        }
    }
}
