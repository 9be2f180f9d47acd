/*
 * Contract for storing viewer events and observing them as a flow of event lists.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlinx.coroutines.flow.Flow

internal interface EventViewerRepository {

    fun saveEvent(event: ViewerEvent)
    fun getLatestEvents(): Flow<List<ViewerEvent>>

}
