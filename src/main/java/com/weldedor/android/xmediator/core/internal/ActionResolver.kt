/*
 * Maps a lifecycle event to the next state: NULL_RESULT leads to NullResultHandler, UNEXPECTED to
 * ActionMapper, and any other event gives null.
 */
package com.weldedor.android.xmediator.core.internal

internal object ActionResolver : StateMachine.State<AdLifecycleEvent> {
    override fun next(action: AdLifecycleEvent): StateMachine.State<AdLifecycleEvent>? =
        when (action) {
            AdLifecycleEvent.NULL_RESULT ->
                NullResultHandler

            AdLifecycleEvent.UNEXPECTED ->
                ActionMapper

            else -> null
        }
}
