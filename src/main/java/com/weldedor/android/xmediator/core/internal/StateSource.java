package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * fetchState suspends to obtain Consent2. getState returns the current value without suspending.
 */
public interface StateSource {
    Object fetchState(@NotNull Continuation<? super Consent2> continuation);

    @NotNull
    Consent2 getState();
}
