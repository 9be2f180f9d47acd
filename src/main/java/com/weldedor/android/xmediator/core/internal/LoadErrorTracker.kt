/*
 * Sets up a state machine that starts from LoadStateFactory.state and registers the given callback
 * for a Load event from LoadEventKey.state.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadErrorTracker(notifyLoadErrorAlreadyUsed: () -> Unit) {

    private val stateMachine = StateMachine<AdLifecycleEvent>(LoadStateFactory.state).apply {
        addTransition(
            LoadEventKey.state,
            AdLifecycleEvent.Load,
            notifyLoadErrorAlreadyUsed
        )
    }
}
