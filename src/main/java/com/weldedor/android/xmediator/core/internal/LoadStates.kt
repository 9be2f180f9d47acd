package com.weldedor.android.xmediator.core.internal

/**
 * The state an ad starts in, before any load: a Load moves it to LoadEventKey.state.
 */
internal object LoadStateFactory {
    val state: StateMachine.State<AdLifecycleEvent> = object : StateMachine.State<AdLifecycleEvent> {
        override fun transition(event: AdLifecycleEvent?) = if (event == AdLifecycleEvent.Load) LoadEventKey.state else this
    }
}

/**
 * The state of an ad whose load was used: a further Load is the invalid transition LoadErrorTracker
 * reports; Destroy ends it.
 */
internal object LoadEventKey {
    val state: StateMachine.State<AdLifecycleEvent> = object : StateMachine.State<AdLifecycleEvent> {
        override fun transition(event: AdLifecycleEvent?) = if (event == AdLifecycleEvent.Destroy) LoadStateFactory.state else this
    }
}
