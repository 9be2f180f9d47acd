package com.weldedor.android.xmediator.core.internal

/**
 * The states of an untyped state machine: each event leads to the next state, or to none.
 */
internal class StateHolder {
    interface State {
        fun transition(action: Enum<*>): State?
    }
}
