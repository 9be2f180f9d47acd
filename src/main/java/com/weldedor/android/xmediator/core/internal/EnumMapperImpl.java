package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class EnumMapperImpl implements StateHolder.State {
    @NotNull
    public static final EnumMapperImpl INSTANCE = new EnumMapperImpl();

    /**
     * Casts event to AdLifecycleEvent, so any other enum throws ClassCastException. Always returns a
     * null state.
     */
    @Override
    public final StateHolder.State transition(Enum event) {
        ErrorLogger.handle((AdLifecycleEvent) event);
        return null;
    }
}
