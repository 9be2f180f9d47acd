package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Final state of the pipeline: logs every event and has no next state.
 */
public final class ErrorLogTransition implements StateMachine.State {
    @NotNull
    public static final ErrorLogTransition INSTANCE = new ErrorLogTransition();

    @Override
    public final StateMachine.State transition(Enum event) {
        // An event of any other Enum type throws ClassCastException here.
        ErrorLogger.log((AdLifecycleEvent) event);
        // null is the no-next-state result.
        return null;
    }
}
