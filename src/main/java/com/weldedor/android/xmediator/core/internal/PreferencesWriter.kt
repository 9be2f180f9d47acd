/*
 * Copies the test-device and local-logs flags from LoadParams into DataStore preferences under
 * PreferenceDataSource keys, overwriting earlier values.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferencesWriter(
    private val loadParams: LoadParams
) {
    suspend fun write(prefs: MutablePreferences) {
        prefs[PreferenceDataSource.isTestDeviceKey] =
            loadParams.isTestDevice
        prefs[PreferenceDataSource.enableLocalLogsKey] =
            loadParams.enableLocalLogs
    }
}
