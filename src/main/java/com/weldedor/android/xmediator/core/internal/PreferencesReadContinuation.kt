package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences

internal class PreferencesReadContinuation(
    private val store: PreferencesStore,
) {
    /**
     * Null when the store holds nothing under PreferencesStore.valueKey.
     */
    suspend fun read(): String? =
        za.j_2.u(PreferenceFlow(store.dataStore.data))

    // Maps each stored Preferences snapshot to the value under the store's key
    private class PreferenceFlow(
        private val upstream: za.h_2<Preferences>
    ) : za.h_2<String?> {
        // Emits once per upstream snapshot, including null for snapshots without the key.
        override suspend fun collect(collector: za.i_2<String?>) {
            upstream.collect { preferences ->
                collector.emit(preferences[PreferencesStore.valueKey])
            }
        }
    }
}
