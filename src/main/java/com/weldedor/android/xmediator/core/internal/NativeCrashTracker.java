package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface NativeCrashTracker {
    Object save(@NotNull NativeCrashReport data, @NotNull ProcessContinuation process);

    /**
     * getReports suspends and yields a list; save uses a ProcessContinuation instead.
     */
    Object getReports(@NotNull Continuation<? super List<NativeCrashReport>> continuation);
}
