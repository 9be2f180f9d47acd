/*
 * Holds the notifier log category and maps notifier event types to the event viewer's types.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

internal val notifierCategory: Category = Category("NOTIFIER")

/**
 * The when covers every EventType, so adding a type breaks compilation until it is mapped. Every
 * name matches one to one except Click, which becomes Clicked.
 */
internal fun EventType.toViewerEventType(): ViewerEvent.Type {
    return when (this) {
        EventType.MatchedRequest -> ViewerEvent.Type.MatchedRequest
        EventType.UnmatchedRequest -> ViewerEvent.Type.UnmatchedRequest
        EventType.Impression -> ViewerEvent.Type.Impression
        EventType.ImpressionError -> ViewerEvent.Type.ImpressionError
        EventType.Click -> ViewerEvent.Type.Clicked
        EventType.EarnedReward -> ViewerEvent.Type.EarnedReward
        EventType.Closed -> ViewerEvent.Type.Closed
    }
}
