/*
 * Keeps the most recent list of viewer events for the event viewer screen. On construction it
 * starts collecting the flow from getLatestEvents into a state flow that starts empty, and
 * onCleared cancels the scope to stop that work.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class EventViewerViewModel(
    private val getLatestEvents: GetLatestEvents,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().IO),
) {
    private val mutableEvents: MutableStateFlow<List<ViewerEvent>> = MutableStateFlow(emptyList())
    /**
     * Exposed as a read-only Flow; each new collector first gets the current list.
     */
    val latestEvents: Flow<List<ViewerEvent>> = mutableEvents

    init {
        // Failures are only logged; collection then stops and the last list stays.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            XMediatorLogger.error(Category.debuggingSuite) { "Error getting latest events: ${throwable.message}" }
        }
        coroutineScope.launch(coroutineExceptionHandler) {
            getLatestEvents.execute().collect { events ->
                mutableEvents.value = events
            }
        }
    }

    fun onCleared() {
        coroutineScope.cancel()
    }
}
