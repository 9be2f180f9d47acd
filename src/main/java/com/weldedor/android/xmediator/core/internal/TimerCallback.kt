package com.weldedor.android.xmediator.core.internal

/**
 * What a timer of AppVisibilityTimers runs when it fires; it gets the timer that fired.
 */
internal interface TimerCallback {
    suspend operator fun invoke(scheduler: DelayedCallbackScheduler)
}
