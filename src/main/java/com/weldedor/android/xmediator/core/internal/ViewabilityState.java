/*
 * Three viewability states, Active, Idle and Inactive, each a final class with no state and a
 * shared INSTANCE. None overrides equals, so == matches only the same object, while a type check
 * matches any instance of that state.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Defines the different visibility states.
 */
public abstract class ViewabilityState {
    public ViewabilityState() {}

    /**
     * The int is ignored; each state passes 0 to reach the no-argument constructor.
     */
    public ViewabilityState(int i) {
        this();
    }

    /** View is active. */
    public static final class Active extends ViewabilityState {
        @NotNull
        public static final ViewabilityState.Active INSTANCE = new ViewabilityState.Active();

        public Active() {
            super(0);
        }
    }

    /** View is idle. */
    public static final class Idle extends ViewabilityState {
        @NotNull
        public static final ViewabilityState.Idle INSTANCE = new ViewabilityState.Idle();

        public Idle() {
            super(0);
        }
    }

    /** View is not really active. */
    public static final class Inactive extends ViewabilityState {
        @NotNull
        public static final ViewabilityState.Inactive INSTANCE = new ViewabilityState.Inactive();

        public Inactive() {
            super(0);
        }
    }
}
