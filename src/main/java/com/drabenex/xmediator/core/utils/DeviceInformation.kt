/*
 * Derives a device identifier by hashing the Android ID with MD5 and rendering the digest as
 * uppercase hex.
 */
package com.drabenex.xmediator.core.utils

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class DeviceInformation(private val context: Context) {

    /**
     * Recomputed on each read; returns an empty string when the Android ID is null or empty, or
     * when MD5 is unavailable.
     */
    val deviceId get(): String {
        var deviceId = ""
        try {
            val androiId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (!TextUtils.isEmpty(androiId)) {
                val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(androiId.toByteArray())
                val sb = StringBuilder()
                messageDigest.digest().forEach {
                    // Masking with 0xff maps signed bytes to 0..255, so byte -1 becomes "ff";
                    // one-digit values get a leading zero, e.g. 10 gives "0a", keeping the output
                    // 32 characters.
                    val hexValue = Integer.toHexString(it.toInt() and 0xff)
                    if (hexValue.length == 1) sb.append(0).append(hexValue)
                    else sb.append(hexValue)
                }
                deviceId = sb.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return deviceId.uppercase()
    }
}
