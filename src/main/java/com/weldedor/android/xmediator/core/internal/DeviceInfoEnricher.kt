package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface DeviceInfoEnricher {
    /**
     * Kotlin suspend shape: the enriched DeviceInfo comes back directly or later through the
     * continuation.
     */
    Object enrich(@NotNull DeviceInfo info, @NotNull Continuation<? super DeviceInfo> continuation);
}
