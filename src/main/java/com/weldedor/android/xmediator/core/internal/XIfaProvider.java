package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface XIfaProvider {
    /**
     * Suspend shape: the String arrives directly or through the continuation.
     */
    Object getXIfa(@NotNull Continuation<? super String> continuation);
}
