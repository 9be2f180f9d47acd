package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class Timer constructor(
    private val scope: CoroutineScope,
    private val retryDelay: Long,
    internal val uuid: String,
    visibilityState: AppVisibilityState,
) {
    /**
     * Uses 200 ms countdown steps and a new AppVisibilityState.
     */
    constructor(
        scope: CoroutineScope,
        uuid: String
    ) : this(
        scope = scope,
        retryDelay = 200,
        uuid = uuid,
        visibilityState = AppVisibilityState(),
    )

    private val taskName = "autoload-retry"
    val remainingTime = AtomicLong(0)
    private var retryJob: Job? = null
    private var resumed = true
    private var callback: (() -> Unit)? = null

    /**
     * Follows app visibility for as long as scope lives: hidden pauses the countdown and visible
     * resumes it.
     */
    init {
        visibilityState.visibilityFlow.onEach { isVisible ->
            if (isVisible == AppState.Foreground) resume() else pause()
        }.launchIn(scope)
    }

    fun pause() {
        log { taskName + " is now paused" }
        resumed = false
        retryJob?.cancel()
    }

    fun resume() {
        log { taskName + " is now resumed" }
        resumed = true
        // Does nothing if a countdown is already running, so it is never restarted or doubled.
        if (retryJob?.isActive == true) return
        callback?.let {
            schedule(remainingTime.get(), it)
        }
    }

    /**
     * Leaves the paused or resumed flag as it is, so later schedules still respect visibility.
     */
    fun stop() {
        callback = null
        remainingTime.set(0)
        if (retryJob?.isActive == true) {
            log { taskName + " has been stopped" }
            retryJob?.cancel()
        }
    }


    fun schedule(delayMillis: Long, task: () -> Unit) {
        retryJob?.cancel()
        remainingTime.set(delayMillis)
        callback = task
        // When paused, only the time and task are kept; resume() starts the countdown from
        // remainingTime.
        if (resumed) {
            log { "Scheduling $taskName in $delayMillis ms" }
            retryJob = scope.launch {
                // Counts down in fixed steps so a pause keeps the remaining time for resume()
                while (remainingTime.get() > 0) {
                    // Steps are retryDelay long, so 500 ms with 200 ms steps triggers after 600
                    // ms.
                    delay(retryDelay)
                    remainingTime.addAndGet(-retryDelay)
                }
                log { "Triggering $taskName..." }
                task()
                // Clears the task so a later resume() cannot run it again, unless the task has
                // scheduled another.
                if (retryJob === this.coroutineContext[Job]) stop()
            }
        }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.debug(Category.banner) { "[autoload $uuid] ${message()}" }
    }
}
