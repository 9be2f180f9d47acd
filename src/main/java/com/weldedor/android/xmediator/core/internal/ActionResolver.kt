package com.weldedor.android.xmediator.core.internal

/**
 * Only NULL_RESULT and UNEXPECTED lead on, and every other reason ends with no next state.
 */
internal object ActionResolver : StateMachine.State<ErrorReason> {
    override fun next(action: ErrorReason): StateMachine.State<ErrorReason>? =
        when (action) {
            ErrorReason.NULL_RESULT ->
                NullResultHandler

            ErrorReason.UNEXPECTED ->
                ActionMapper

            else -> null
        }
}
