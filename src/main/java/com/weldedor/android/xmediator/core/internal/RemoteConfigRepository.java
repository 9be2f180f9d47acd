package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface RemoteConfigRepository {
    boolean hasValues();

    Object fetch();

    /**
     * Only update suspends; hasValues and fetch take no continuation.
     */
    Object update(@NotNull Map<String, ? extends Object> values, @NotNull Continuation<? super Unit> continuation);
}
