/*
 * Turns a stream of preference snapshots into a stream of the local-logs flag, with null when the
 * key is unset, by wrapping each collector in LocalLogsFlowCollector.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalLogsFlow(private val flow: Flow<Preferences>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(
            LocalLogsFlowCollector(collector)
        )
    }
}
