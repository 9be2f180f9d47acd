/*
 * Passes the repository's stream of latest viewer events through unchanged, so callers observe
 * each list the repository emits rather than a single snapshot.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import kotlinx.coroutines.flow.Flow

internal class GetLatestEvents(
    private val repository: EventViewerRepository
) {

    fun execute(): Flow<List<ViewerEvent>> {
        return repository.getLatestEvents()
    }
}
