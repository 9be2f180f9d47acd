/*
 * Stores the test-device and local-logs flags in a preferences DataStore. save hands the settings
 * to PreferencesWriter inside a single edit transaction. Each reader takes only the first snapshot
 * through TestDeviceFlow or LocalLogsFlow and treats a missing key as false.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

internal class PreferenceDataSource(private val dataStore: DataStore<Preferences>) :
    TestDeviceSettingsRepository {

    override suspend fun save(params: LoadParams) {
        dataStore.edit { settings -> PreferencesWriter(params).write(settings) }
    }

    override suspend fun isTestDevice(): Boolean = dataStore.data.let(::TestDeviceFlow).first() ?: false

    override suspend fun isLocalLogsEnabled(): Boolean =
        dataStore.data.let(::LocalLogsFlow).first() ?: false

    /**
     * These names identify the stored values. Changing one makes flags saved earlier read as
     * false.
     */
    internal companion object {
        val isTestDeviceKey = booleanPreferencesKey("is_test_device")
        val enableLocalLogsKey = booleanPreferencesKey("enable_local_logs")
    }
}
