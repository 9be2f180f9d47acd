package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface UserPropertiesService {
    /**
     * load suspends and delivers through the continuation, while save returns nothing.
     */
    Object load(@NotNull Continuation<? super UserProperties> continuation);

    void save(@NotNull UserProperties userProperties);
}
