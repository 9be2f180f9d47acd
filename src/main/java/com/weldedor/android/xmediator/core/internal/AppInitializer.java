package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * configure applies a BidResponse and reset takes no input. Both suspend and complete with Unit.
 */
public interface AppInitializer {
    Object configure(@NotNull BidResponse bidResponse, @NotNull Continuation<? super Unit> continuation);

    Object reset(@NotNull Continuation<? super Unit> continuation);
}
