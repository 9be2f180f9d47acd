package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.domain.core.Either;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface AdRequestLoader {
    /**
     * gameSessionId may be null, while the other inputs are declared non-null. Yields AdError or
     * WaterfallLoaded.
     */
    Object load(String gameSessionId, @NotNull AdRequestPayload adRequestPayload, @NotNull CustomProperties customProperties, @NotNull Continuation<? super Either<? extends AdError, WaterfallLoaded>> continuation);
}
