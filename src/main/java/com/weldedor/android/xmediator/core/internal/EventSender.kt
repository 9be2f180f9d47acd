package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either

internal interface EventSender {
    /**
     * Suspends and completes with either an HttpError or Unit on success.
     */
    suspend fun send(eventType: EventType, notificationPayload: NotificationPayload): Either<HttpError, Unit>
}
