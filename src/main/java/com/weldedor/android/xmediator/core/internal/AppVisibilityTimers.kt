/*
 * Runs delayed callbacks that pause while the app is in the background and resume when it returns.
 * Each scheduled callback gets its own DelayedCallbackScheduler on one shared scope and stays in
 * the timers list until it fires. The visibility flow collector pauses or resumes every tracked
 * timer.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AppVisibilityTimers(
    appVisibility: AppVisibilityState,
    dispatchers: CoroutineDispatchers,
    private val timers: MutableList<DelayedCallbackScheduler> = mutableListOf()
) {
    /**
     * SupervisorJob keeps a failing timer from cancelling the visibility collector or the other
     * timers.
     */
    private val scope = CoroutineScope(SupervisorJob().plus(dispatchers.default))

    init {
        appVisibility.visibilityFlow
            .onEach { appState ->
                if (appState == AppState.Background) pauseTimers() else resumeTimers()
            }
            .launchIn(scope)
    }

    fun schedule(delayMillis: Long, callback: TimerCallback) {
        val delayedCallbackScheduler = DelayedCallbackScheduler(scope.coroutineContext)
        delayedCallbackScheduler.schedule(delayMillis) {
            callback.invoke(delayedCallbackScheduler)
            synchronized(timers) { timers.remove(delayedCallbackScheduler) }
        }
        synchronized(timers) { timers.add(delayedCallbackScheduler) }
    }

    private fun pauseTimers() {
        // The list is copied under the lock, so pausing runs outside it while callbacks remove
        // themselves.
        synchronized(timers) { timers.toList() }.forEach { it.pause() }
    }

    private fun resumeTimers() {
        synchronized(timers) { timers.toList() }.forEach { it.resume() }
    }

}
