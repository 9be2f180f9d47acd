package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlinx.coroutines.Job

/**
 * A row of the event viewer: the event's type, ad type and placement, and how long ago it happened,
 * renewed on every tick while the row shows this event.
 */
internal class ViewerEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var ticks: Job? = null

    fun showEvent(event: ViewerEvent, subscribeToTicks: (() -> Unit) -> Job) {
        // A recycled row stops updating the event it showed before.
        ticks?.cancel()
        render(event)
        ticks = subscribeToTicks { render(event) }
    }

    private fun render(event: ViewerEvent) {
        val seconds = (System.currentTimeMillis() - event.creationDate) / 1000
        text = "${event.type} ${event.adType} ${event.placementId}\n${seconds}s ago"
    }
}
