/*
 * Persists the in-app testing selection as a single string preference holding only the network's
 * name, not its id or versions. Reads either take one snapshot of the preferences or follow them
 * as a flow that emits again after each edit. Writes and clears go through DataStore's
 * transactional edit, and the flow then reflects the change.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Keeps the selected network's name in the SDK's data store.
 */
internal class DataStoreSelectedNetworkRepository(private val dataStore: DataStore<Preferences>) : SelectedNetworkRepository {
    /**
     * One key serves every read and write, so renaming it leaves a selection already stored under
     * the old key unread.
     */
    private val key = stringPreferencesKey("selected_network")

    /**
     * first() takes the current snapshot and completes; the result is null when no network was
     * ever saved or it was cleared.
     */
    override suspend fun readNetworkName(): String? = dataStore.data.first()[key]

    override suspend fun readNetworkNameAsFlow(): Flow<String?> = dataStore.data.map { it[key] }

    override suspend fun update(network: NetworkStatus.Successful) {
        dataStore.edit { it[key] = network.name }
    }

    override suspend fun clearSelectedNetwork() {
        dataStore.edit { it.remove(key) }
    }
}
