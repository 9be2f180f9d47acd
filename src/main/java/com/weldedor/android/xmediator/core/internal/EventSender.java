package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface EventSender {
    /**
     * Suspends and completes with either an HttpError or Unit on success.
     */
    Object send(@NotNull EventType eventType, @NotNull NotificationPayload notificationPayload, @NotNull Continuation<? super Either<? extends HttpError, Unit>> continuation);
}
