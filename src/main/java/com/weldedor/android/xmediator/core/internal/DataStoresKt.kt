/*
 * Declares two Preferences DataStores on any Context, each backed by its own named file, and
 * exposes the general one for an Application.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * preferencesDataStore keeps one instance per name, so no other declaration may reuse these names.
 */
internal val Context.xMediatorDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "xmediator_datastore"
)

internal val Context.waterfallDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "xmediator_waterfall_datastore"
)

internal fun appDataStore(application: Application): DataStore<Preferences> = application.xMediatorDataStore
