/*
 * Runs one suspend callback after a delay that counts down in fixed steps, so pause() can cancel
 * the countdown and resume() can restart it with what is left. Each schedule() call replaces the
 * earlier job, and reset() drops the saved callback and the remaining delay.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayedCallbackScheduler(
    private val coroutineContext: CoroutineContext,
    private val delayMillis: Long = 200
) {
    private var job: Job? = null
    private var active = true
    val pendingDelay = AtomicLong(0)
    private var callback: (suspend () -> Unit)? = null

    fun reset() {
        callback = null
        pendingDelay.set(0)
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    fun schedule(millis: Long, task: suspend () -> Unit) {
        job?.cancel()
        pendingDelay.set(millis)
        callback = task
        if (active) {
            job = CoroutineScope(coroutineContext).launch {
                // Counts down in fixed steps so a pause keeps the remaining delay for resume()
                while (pendingDelay.get() > 0) {
                    delay(delayMillis)
                    pendingDelay.addAndGet(-delayMillis)
                }
                task()
                // Only the job that is still current clears the state, so a new callback that the
                // task scheduled is not wiped.
                if (job === this.coroutineContext[Job]) reset()
            }
        }
    }

    fun pause() {
        active = false
        job?.cancel()
    }

    fun resume() {
        active = true
        // A countdown that is still running is kept as it is. Otherwise the saved callback
        // restarts with the remaining delay: for example, 1000 ms paused after two 200 ms steps
        // resumes with 600 ms.
        if (job?.isActive == true) return
        callback?.let {
            schedule(pendingDelay.get(), it)
        }
    }
}
