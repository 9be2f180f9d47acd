package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Casts event to AdLifecycleEvent (the ad lifecycle events), so any other enum throws
 * ClassCastException. Always returns a null state.
 */
public final class EnumMapperImpl2 implements StateHolder.State {
    @NotNull
    public static final EnumMapperImpl2 INSTANCE = new EnumMapperImpl2();

    @Override
    public final StateHolder.State transition(Enum event) {
        ActionValidator.validateAction((AdLifecycleEvent) event);
        return null;
    }
}
