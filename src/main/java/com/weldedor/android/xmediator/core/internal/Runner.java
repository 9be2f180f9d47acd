package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * check and isAvailable suspend and yield a Boolean. run takes no continuation and returns
 * directly.
 */
public interface Runner {
    Object check(@NotNull Continuation<? super Boolean> continuation);

    Object isAvailable(@NotNull Continuation<? super Boolean> continuation);

    Object run(@NotNull LoadParams params, @NotNull AdRequest adRequest);
}
