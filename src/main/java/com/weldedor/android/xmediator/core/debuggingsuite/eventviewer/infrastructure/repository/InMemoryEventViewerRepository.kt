/*
 * Keeps saved events in memory and exposes a deduplicated, newest-first view of them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

internal class InMemoryEventViewerRepository : EventViewerRepository {

    /**
     * Holds every saved event in insertion order and starts empty; getLatestEvents maps this flow.
     */
    val events: MutableStateFlow<List<ViewerEvent>> = MutableStateFlow(emptyList())

    override fun saveEvent(event: ViewerEvent) {
        // Assigns a new list with the event appended, so the StateFlow sees a changed value and
        // emits it.
        events.value = events.value + event
    }

    override fun getLatestEvents(): Flow<List<ViewerEvent>> {
        // Each emission re-sorts and filters the whole list. sortedWith is stable, so events with
        // equal creationDate keep insertion order, and the earlier-saved one wins. Example:
        // A(lifecycle "1", time 5) and B(lifecycle "1", time 9) sort to B, A, and A is dropped.
        return events
            .map { list ->
                // Keeps only the first event of each lifecycle id or uuid after sorting
                list.sortedWith(compareByDescending { it.creationDate })
                    .fold(mutableListOf<ViewerEvent>()) { result, event ->
                        val isDuplicated = result.any {
                            (it.lifecycleId != null && it.lifecycleId == event.lifecycleId) ||
                                (it.uuid != null && it.uuid == event.uuid)
                        }
                        // An event whose lifecycleId and uuid are both null is never a duplicate,
                        // so it is always kept.
                        if (!isDuplicated) {
                            result.add(event)
                        }
                        result
                    }
            }
    }
}
