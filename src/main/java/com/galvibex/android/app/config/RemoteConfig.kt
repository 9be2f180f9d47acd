package com.galvibex.android.app.config

import com.galvibex.android.app.AppController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Reads the values of the remote config that AppController sets up. A key without a usable
 * value gives the caller's default, or 0 when the caller names none.
 */
object RemoteConfig {

    /** Sets up the remote config when the application has not done so yet. */
    @JvmStatic
    fun initialize() {
        if (AppController.remoteConfig == null) {
            AppController.remoteConfig = FirebaseRemoteConfig.getInstance()
        }
    }

    private fun value(key: String): String? {
        initialize()
        return AppController.remoteConfig!!.getValue(key)
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = value(key)?.toIntOrNull() ?: defaultValue

    @JvmStatic
    fun getIntWithDefault(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getIntOr(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getValue(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getDouble(key: String): Double = value(key)?.toDoubleOrNull() ?: 0.0
}
