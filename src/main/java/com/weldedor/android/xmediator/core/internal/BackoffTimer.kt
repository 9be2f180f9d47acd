/*
 * Schedules callbacks on a Timer with exponential backoff, capped at maxDelay. cancel stops the
 * timer and resets the backoff.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.math.min

internal class BackoffTimer(
    private val configuration: Policies.Enabled,
    private val timer: Timer
) {
    private var currentDelay = 0L

    fun scheduleNext(callback: () -> Unit) {
        // Example: initialDelay 1000, multiplier 2, maxDelay 5000 give 1000, 2000, 4000, 5000,
        // 5000.
        currentDelay = if (currentDelay == 0L)
            configuration.initialDelay.toLong()
        else
            (currentDelay * configuration.multiplier).toLong()

        currentDelay = min(currentDelay, configuration.maxDelay.toLong())

        timer.schedule(currentDelay, callback)
    }

    fun cancel() {
        timer.stop()
        // Resetting to zero makes the next scheduleNext start again from initialDelay.
        currentDelay = 0L
    }
}
