/*
 * Runs a callback after a countdown that can be paused and resumed without losing elapsed time.
 * schedule stores the callback and launches a coroutine that takes delayMillis off remainingMillis
 * at each step. pause cancels that coroutine but keeps the callback and the remaining time, and
 * resume relaunches with what is left. After firing, the task stops itself, which clears the
 * callback so that a later resume does nothing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class PausableDelayedTask(
    private val context: CoroutineContext,
    private val delayMillis: Long = 200L,
    val taskName: String,
    val uuid: String,
) {
    /**
     * Time is counted in whole steps, so it rounds up: 450 ms with 200 ms steps takes three steps
     * (600 ms) and ends at -150.
     */
    val remainingMillis = AtomicLong(0L)
    private var resumed = true
    private var callback: (() -> Unit)? = null
    private var job: Job? = null

    fun pause() {
        XMediatorLogger.debug(Category.banner, TaskLogMessage(this) { "$taskName is now paused" })
        resumed = false
        job?.cancel()
    }

    fun resume() {
        XMediatorLogger.debug(Category.banner, TaskLogMessage(this) { "$taskName is now resumed" })
        resumed = true
        // This keeps a second countdown from starting while one is still running.
        if (job?.isActive == true) return
        callback?.let {
            schedule(remainingMillis.get(), it)
        }
    }

    fun stop() {
        callback = null
        remainingMillis.set(0L)
        if (job?.isActive == true) {
            XMediatorLogger.debug(Category.banner, TaskLogMessage(this) { "$taskName has been stopped" })
            job?.cancel()
        }
    }

    fun schedule(millis: Long, callback: () -> Unit) {
        job?.cancel()
        remainingMillis.set(millis)
        this.callback = callback
        // While paused, schedule only records the time and the callback; resume starts the
        // countdown.
        if (resumed) {
            XMediatorLogger.debug(Category.banner, TaskLogMessage(this) { "Scheduling $taskName in $millis ms" })
            job = CoroutineScope(context).launch {
                // Counts down in steps so a pause keeps the remaining time
                while (remainingMillis.get() > 0L) {
                    delay(delayMillis)
                    remainingMillis.addAndGet(-delayMillis)
                }
                XMediatorLogger.debug(
                    Category.banner,
                    TaskLogMessage(this@PausableDelayedTask, TaskExecutedLog(this@PausableDelayedTask)),
                )
                callback()
                stop()
            }
        }
    }
}
