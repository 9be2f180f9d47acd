/*
 * Fires a callback once after a delay that counts down only while the visibility flow reports
 * true, and init maps each distinct value to resume or pause. schedule stores the delay in
 * remaining and launches a coroutine that subtracts delayMillis, 200 ms by default, per step.
 * pause cancels that coroutine but keeps remaining, and resume relaunches from there. Expiry or
 * complete fires the callback, then stop clears it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PageTask(
    private val coroutineContext: CoroutineContext,
    val taskName: String,
    private val uuid: String,
    private val delayMillis: Long,
    visibilityFlow: Flow<Boolean>
) {

    private val scope = CoroutineScope(coroutineContext)

    private var callback: (() -> Unit)? = null
    val remaining = AtomicLong(0)
    private var job: Job? = null
    /**
     * Starts true, so a schedule call made before any visibility value arrives starts counting at
     * once.
     */
    private var resumed = true
    private var finished = false

    constructor(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        visibilityFlow: Flow<Boolean>
    ) : this(
        coroutineContext,
        taskName,
        uuid,
        200L,
        visibilityFlow
    )

    init {
        visibilityFlow
            .distinctUntilChanged()
            .onEach { visibile ->
                if (visibile) {
                    resume()
                } else {
                    pause()
                }
            }
            .launchIn(scope)
    }

    fun setCallback(callback: () -> Unit) {
        // as soon as the callback is set up we directly call it if the pending task is finished
        if (finished) {
            callback()
        }
        this.callback = callback
    }

    fun pause() {
        logDebug {
            "$taskName is now paused"
        }
        resumed = false

        // Cancelling drops any partly elapsed step: with 300 ms remaining, a pause 150 ms into a
        // step still leaves remaining at 300.
        job?.cancel()
    }

    fun resume() {
        logDebug {
            "$taskName is now resumed"
        }
        resumed = true

        // A countdown that is already running is left alone rather than restarted.
        if (job?.isActive == true) {
            return
        }

        if (callback != null) {
            schedule(remaining.get())
        }
    }

    fun stop() {
        callback = null
        remaining.set(0)
        if (job?.isActive == true) {
            logDebug {
                "$taskName has been stopped"
            }
            job?.cancel()
        }
        // This also cancels the children of the Job in the supplied context, if it has one, not
        // just this task's own job.
        coroutineContext.cancelChildren()
    }

    fun schedule(delay: Long) {
        // Any running countdown is replaced; when paused, only remaining is stored, and resume
        // launches the countdown later.
        job?.cancel()
        remaining.set(delay)
        finished = false
        if (!resumed) {
            return
        }

        logDebug {
            "Scheduling $taskName in $delay ms"
        }

        job =
            scope.launch {
                // counts the remaining time down in steps of delayMillis
                while (remaining.get() > 0) {
                    // Steps are whole: schedule(500) counts 500, 300, 100, -100, so the callback
                    // fires after 600 ms.
                    delay(delayMillis)
                    remaining.addAndGet(-delayMillis)
                }
                logDebug {
                    "$taskName has finished"
                }
                callback?.invoke()
                finished = true
                stop()
            }
    }

    fun complete() {
        finished = true
        callback?.invoke()
        stop()
    }

    private fun logDebug(message: () -> String) {
        XMediatorLogger.debug(Category.banner) {
            "[$uuid] ${message()}"
        }
    }
}
