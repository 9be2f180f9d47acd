package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Casts event to AdLifecycleEvent, so any other enum throws ClassCastException. Always returns a null
 * state.
 */
public final class EnumMapperImpl3 implements StateHolder.State {
    @NotNull
    public static final EnumMapperImpl3 INSTANCE = new EnumMapperImpl3();

    @Override
    public final StateHolder.State transition(Enum event) {
        ErrorLogger.handle((AdLifecycleEvent) event);
        return null;
    }
}
