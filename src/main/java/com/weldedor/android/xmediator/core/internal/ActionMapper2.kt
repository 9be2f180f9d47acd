package com.weldedor.android.xmediator.core.internal

object ActionMapper2 : StateHolder.State {

    /**
     * Matches AdLifecycleEvent by ordinal, so reordering its constants changes which state follows;
     * unlisted ordinals give null.
     */
    override fun transition(action: Enum<*>): StateHolder.State? =
        when ((action as AdLifecycleEvent).ordinal) {
            2 -> StateAfterAction2
            6 -> StateAfterAction6
            7 -> StateAfterAction7
            else -> null
        }
}
