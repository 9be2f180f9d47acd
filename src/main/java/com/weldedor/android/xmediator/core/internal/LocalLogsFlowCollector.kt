/*
 * Receives each preference snapshot and passes only the enableLocalLogsKey value downstream, as
 * null when the key has never been written.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LocalLogsFlowCollector(private val collector: FlowCollector<Boolean?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(
            value.get(PreferenceDataSource.enableLocalLogsKey)
        )
    }
}
