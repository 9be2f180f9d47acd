/*
 * Reads the string stored under PreferencesStore.valueKey once, by wrapping the store's DataStore
 * flow in a flow that maps each snapshot to that key's value.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class PreferencesReadContinuation(
    private val store: PreferencesStore,
) {
    /**
     * first() returns the value from the earliest snapshot, null when the key is unset, and then
     * stops collecting.
     */
    suspend fun read(): String? =
        PreferenceFlow(store.dataStore.data).first()

    // Maps each stored Preferences snapshot to the value under the store's key
    private class PreferenceFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect { preferences ->
                collector.emit(preferences[PreferencesStore.valueKey])
            }
        }
    }
}
