/*
 * Keeps settings in a concurrent in-memory map that is seeded at construction from a file in
 * pathProvider's shared-prefs directory. The typed getters return a stored value only when its
 * runtime type matches, and otherwise the default or null. put and remove change only memory;
 * apply snapshots the map and writes it on ioExecutor, so changes persist only after apply.
 */
package settings

import androidx.annotation.VisibleForTesting
import com.vungle.ads.internal.util.c
import com.vungle.ads.internal.util.g_2
import com.vungle.ads.internal.util.k_2
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class SettingsStore(
    private val ioExecutor: Executor,
    pathProvider: k_2,
    filename: String = FILENAME
) {

    companion object {
        @VisibleForTesting
        val FILENAME = "settings_vungle"
    }

    private val file = File(pathProvider.getSharedPrefsDir(), filename)
    private val values = ConcurrentHashMap<String, Any>()

    init {
        // Load previously saved values from the file
        val savedSettings = g_2.readSerializable(file)
        // A result that is not a HashMap, null included, leaves the store empty.
        if (savedSettings is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            values.putAll(savedSettings as HashMap<String, Any>)
        }
    }

    fun apply() {
        // The snapshot is taken on the calling thread, so puts made after apply returns do not
        // change what the background task writes.
        val immutableSettings = HashMap<String, Any>(values)
        ioExecutor.execute {
            g_2.writeSerializable(file, immutableSettings)
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = values[key]
        return if (value is Boolean) {
            value
        } else {
            defaultValue
        }

    }

    fun getInt(key: String, defaultValue: Int): Int {
        val value = values[key]
        // The stored type must match exactly: after put(key, 5L), getInt(key, 0) returns 0 because
        // the value is a Long.
        return if (value is Int) {
            value
        } else {
            defaultValue
        }
    }

    fun getLong(key: String, defaultValue: Long): Long {
        val value = values[key]
        return if (value is Long) {
            value
        } else {
            defaultValue
        }
    }

    fun getString(key: String, defaultValue: String): String {
        val value = values[key]
        return if (value is String) {
            value
        } else {
            defaultValue
        }
    }

    fun getStringSet(key: String, defaultValue: HashSet<String>): HashSet<String> {
        val value = values[key]
        return if (value is HashSet<*>) {
            @Suppress("UNCHECKED_CAST")
            c.getNewHashSet(value as HashSet<String>)
        } else {
            defaultValue
        }
    }

    fun put(key: String, value: Boolean): SettingsStore {
        values[key] = value
        return this
    }

    fun remove(key: String): SettingsStore {
        // Removing an absent key does nothing; each put and remove returns this so calls can be
        // chained before apply.
        if (values.containsKey(key)) {
            values.remove(key)
        }
        return this
    }

    fun put(key: String, value: String): SettingsStore {
        values[key] = value
        return this
    }

    fun getBoolean(key: String): Boolean? {
        // The as? cast yields null both for a missing key and for a value of another type.
        return values[key] as? Boolean
    }

    fun getString(key: String): String? {
        return values[key] as? String
    }

    fun put(key: String, value: Int): SettingsStore {
        values[key] = value
        return this
    }

    fun put(key: String, value: HashSet<String>?): SettingsStore {
        values[key] = c.getNewHashSet(value)
        return this
    }

    fun put(key: String, value: Long): SettingsStore {
        values[key] = value
        return this
    }
}
