/*
 * Holds a current State and a set of listeners, each tied to one (state, event) pair.
 * addTransition registers a listener that runs its callback only when notified with exactly that
 * state and that event. Notification passes the state and the event to every registered listener.
 */
package com.weldedor.android.xmediator.core.internal

internal class StateMachine<Action : Enum<Action>>(initialState: State<Action>) {

    /**
     * A LinkedHashSet keeps the listeners in registration order when they are notified.
     */
    private val listeners: LinkedHashSet<(State<Action>, Action?) -> Unit> = LinkedHashSet()

    var state: State<Action> = initialState
        private set

    private fun notifyListeners(transitionResult: State<Action>, event: Action?) {
        listeners.forEach { listener -> listener(transitionResult, event) }
    }

    fun addTransition(
        state: State<Action>,
        event: Action?,
        invalidTransitionCallback: () -> Unit
    ) {
        listeners.add(transitionListener(state, event, invalidTransitionCallback))
    }

    /**
     * Each state computes its own successor, and the event may be null.
     */
    interface State<Action : Enum<Action>> {
        fun transition(event: Action?): State<Action>
    }
}

/**
 * Calls [invalidTransitionCallback] when [event] arrives while the machine is in [state].
 */
private fun <Action : Enum<Action>> transitionListener(
    state: StateMachine.State<Action>,
    event: Action?,
    invalidTransitionCallback: () -> Unit,
): (StateMachine.State<Action>, Action?) -> Unit = { current, received ->
    if (current == state && received == event) invalidTransitionCallback()
}
