/*
 * Tracks whether a banner stays viewable long enough to count an impression, and reports one
 * result through the callback given to start. start launches a delay job on the main dispatcher
 * and a polling job on the default dispatcher that waits for it, then calls updateVisibility every
 * config.interval. Each poll reads the state from viewable and replaces the countdown timer when
 * the state changes. When the timer finishes, the poll reports success or obstruction and cancels
 * both jobs. Both stop and updateVisibility change the jobs and the timer, and both are
 * synchronized.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class BannerVisibilityTracker(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val viewable: Viewable,
    private val config: ImpressionConfig,
    private val uuid: String,
    private val appVisibilityState: AppVisibilityState
) : ImpressionHandler {

    private val isVisible = AtomicBoolean(false)

    private var viewabilityJob: Job? = null
    private var delayJob: Job? = null
    private var callback: ((ImpressionResult) -> Unit)? = null

    /**
     * Starts as Unknown, so a first evaluation that returns Unknown creates no timer and leaves
     * isFirstCheck true.
     */
    private var state: AutoloadOwner = AutoloadOwner.Unknown
    private var countdownTimer: CountdownTimer? = null
    private var isFirstCheck = true


    override fun start(callback: (ImpressionResult) -> Unit) {
        XMediatorLogger.debug(Category.banner, TrackerLogMessage(this, TrackingStartLogMessage(this)))
        this.callback = callback
        delayJob = coroutineScope.launch(coroutineDispatchers.main) {
            awaitDelay()
        }
        viewabilityJob = coroutineScope.launch(coroutineDispatchers.default) {
            // join returns whether the delay job finished or was cancelled, so polling starts only
            // after the delay job has ended.
            delayJob?.join()
            observeViewability()
        }
    }

    private suspend fun awaitDelay() {
        when (appVisibilityState) {
            AppVisibilityState.FOREGROUND,
            AppVisibilityState.UNKNOWN,
            -> delay(config.delay.inWholeMilliseconds)
            // In the background, the polling job is cancelled instead of delayed if it is already
            // set. No checks then run, and because isFirstCheck stays true, stop reports nothing.
            AppVisibilityState.BACKGROUND -> viewabilityJob?.cancelAndJoin()
        }
    }

    private suspend fun observeViewability() {
            while (currentCoroutineContext().isActive) {
                updateVisibility()
                delay(config.interval.inWholeMilliseconds)
            }
    }

    @Synchronized
    override fun stop() {
        // Interrupted is reported only after a state change has been seen and before a result was
        // delivered. The result path sets viewabilityJob to null, so the callback fires at most
        // once this way.
        if (isFirstCheck.not() && viewabilityJob != null) {
            callback?.invoke(ImpressionResult.ImpressionFailure.Interrupted)
        }
        countdownTimer?.stop()
        viewabilityJob?.cancel()
        viewabilityJob = null
        delayJob?.cancel()
        delayJob = null
    }

    override fun release() = Unit

    private fun markVisible() {
        XMediatorLogger.debug(Category.banner, TrackerLogMessage(this, PauseLogMessage))
        isVisible.set(true)
        countdownTimer?.elapsedTime = 0L
    }

    private fun markHidden() {
        XMediatorLogger.debug(Category.banner, TrackerLogMessage(this, ResumeMessage))
        isVisible.set(false)
    }

    @Synchronized
    private fun updateVisibility() {
        val newState = viewable.evaluate(config.minVisibleArea)
        // Any change of state restarts the count. For example, going from Viewable to Waiting
        // discards the Viewable timer, and the progress toward config.time is lost.
        if (newState != state) {
            state = newState
            isFirstCheck = false
            countdownTimer = when (newState) {
                AutoloadOwner.Waiting -> CountdownTimer(config.viewErrorThreshold, config.interval)
                AutoloadOwner.Viewable -> CountdownTimer(config.time, config.interval)
                AutoloadOwner.Unknown -> null
            }
        }

        countdownTimer?.tick()

        if (countdownTimer?.isFinished() == true) {
            XMediatorLogger.debug(Category.banner, TrackerLogMessage(this, TriggerImpressionCallbackLog))
            // The state is evaluated again when the timer ends. A Waiting timer that runs out
            // therefore reports Obstructed unless the banner has just become Viewable.
            callback?.let { safeCallback ->
                val result = if (viewable.evaluate(config.minVisibleArea) ==
                    AutoloadOwner.Viewable
                ) {
                    ImpressionResult.ImpressionSuccess
                } else {
                    XMediatorLogger.debug(Category.banner, BannerObstructionMessage(this))
                    ImpressionResult.ImpressionFailure.Obstructed
                }

                safeCallback(result)
            }
            countdownTimer?.stop()
            // Cancelling its own job ends the loop at the next isActive check or delay. Setting it
            // to null keeps stop from reporting Interrupted afterwards.
            viewabilityJob?.cancel()
            viewabilityJob = null
            delayJob?.cancel()
            delayJob = null
        }
    }

}
