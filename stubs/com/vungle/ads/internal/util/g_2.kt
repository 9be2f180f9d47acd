// Stand-in: the Vungle SDK's file utility (Vungle is not served) under the obfuscated name that
// settings.SettingsStore calls: an object written to a file with Java serialization and read back.
package com.vungle.ads.internal.util

import android.util.Log
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object g_2 {
    private const val TAG = "FileUtility"

    /** The object in [file], or null when there is none or it can't be read. */
    fun readSerializable(file: File): Any? {
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { it.readObject() }
        } catch (e: IOException) {
            Log.w(TAG, "Can't read $file", e)
            null
        } catch (e: ClassNotFoundException) {
            Log.w(TAG, "Can't read $file", e)
            null
        }
    }

    /** Replaces the content of [file] with [value]; a failure is logged. */
    fun writeSerializable(file: File, value: Serializable) {
        try {
            ObjectOutputStream(file.outputStream()).use { it.writeObject(value) }
        } catch (e: IOException) {
            Log.w(TAG, "Can't write $file", e)
        }
    }
}
