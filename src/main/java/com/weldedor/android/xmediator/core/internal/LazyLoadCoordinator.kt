/*
 * Matches ad requests for each placement against loaded instances or loads still in flight, and
 * schedules backoff retries for unfilled loads. A request is served first from readyLoads, then by
 * attaching it to a waiting PendingLoad, and is otherwise cancelled. enqueuePending registers a
 * PendingLoad and sends it out. handleRetryEvent takes the oldest pending load for a finished
 * instance and either stores the instance, hands it to the attached request, or schedules a retry.
 * start launches RetryLoop on an IO scope whose SupervisorJob keeps one child's failure from
 * cancelling the scope.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlin.math.pow

internal class LazyLoadCoordinator(
    private val retryService: AppVisibilityTimers,
    private val bufferEvents: Channel<BufferEvent>,
    dispatchers: CoroutineDispatchers
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    internal val readyLoads = mutableMapOf<Placement, MutableList<AdInstance>>()
    private val retryCounts = mutableMapOf<Placement, Int>()
    internal val pendingLoads = mutableMapOf<Placement, MutableList<PendingLoad>>()
    private var lazyLoadsPlacements : ArrayList<Placement> = ArrayList()

    fun getBufferEvents(): Channel<BufferEvent> {
        return bufferEvents
    }

    suspend fun handleLoadRequest(
        eventData: BufferEvent.AdRequestInfo,
        bufferEventChannel: Channel<BufferEvent>
    ) {
        BufferLog.log(
            AdBufferEventLog(eventData)
        )
        // removeFirstOrNull serves ready instances oldest first and takes the served one out of
        // the list.
        val instance = readyLoads[eventData.placement]?.removeFirstOrNull()
        if (instance != null) {
            BufferLog.logAfter(
                AdAwaitingInstanceLog(eventData, this)
            )
            eventData.callback(instance)
            eventData.job.complete()
            // After a ready instance is used, a PlacementEvent is sent so the placement can load
            // again.
            bufferEventChannel.send(
                BufferEvent.PlacementEvent(
                    instance.placement
                )
            )
            return
        }

        // Only a load that is still waiting and has no request yet qualifies, so each pending load
        // takes at most one request.
        val pendingLoad = pendingLoads[eventData.placement]?.firstOrNull { it.isWaiting && it.request == null }
        if (pendingLoad != null) {
            BufferLog.logAfter(
                AdAwaitingLoadLog(eventData)
            )
            pendingLoad.fulfill(eventData)
            return
        }
        BufferLog.logAfter(
            AdUnavailableMessage(eventData)
        )
        // With nothing ready or waiting, a placement registered for lazy loading is sent a
        // PlacementEvent before the request's job is cancelled.
        notifyPlacements(bufferEventChannel, eventData.placement)
        eventData.job.cancel()
    }

    suspend fun enqueuePending(
        eventData: BufferEvent.PlacementEvent,
        pendingChannel: SendChannel<PendingLoad>
    ) {
        val pending = PendingLoad(eventData.placement)
        // Appends to the placement's list, or creates the list on the first load.
        pendingLoads[eventData.placement]?.add(pending) ?: run {
            pendingLoads[eventData.placement] = mutableListOf(pending)
        }
        BufferLog.log(AdEnqueuedLog(eventData, this))
        pendingChannel.send(pending)
    }

    suspend fun handleRetryEvent(
        event: BufferEvent.LoadEvent,
        bufferEventChannel: Channel<BufferEvent>,
        retryConfig: RetryConfig
    ) {
        val loadedInstance = event.instance
        val placement = loadedInstance.placement

        // The oldest pending load is removed whichever branch follows.
        val pendingLoad = pendingLoads[placement]?.removeFirstOrNull()
        if (pendingLoad != null) {
            val request = pendingLoad.request
            if (request == null) {
                // An instance with isRetryable set is kept for later requests, and the placement's
                // retry count is reset.
                if (loadedInstance.isRetryable) {
                    readyLoads.containsKey(placement).also { contains ->
                        if (contains) {
                            readyLoads[placement]?.add(loadedInstance)
                        } else {
                            readyLoads[placement] = mutableListOf(loadedInstance)
                        }
                    }

                    retryCounts[placement] = 0
                    BufferLog.log(
                        AdSavedLogMessage(loadedInstance, this)
                    )
                } else {
                    val retryCount = retryCounts[placement] ?: 0
                    retryCounts[placement] = retryCount + 1

                    // The count read before the increment is used: delay = initialDelayMillis ×
                    // base^min(limit, count). With 1000, base 2 and limit 3, the delays are 1000,
                    // 2000, 4000, 8000, then 8000 again.
                    val retryDelay = retryConfig.initialDelayMillis * retryConfig.base.toDouble()
                        .pow(minOf(retryConfig.limit, retryCount).toDouble())
                        .toLong()

                    BufferLog.log(
                        NotFillRetryMessage(loadedInstance, retryCounts, retryDelay)
                    )

                    retryService.schedule(retryDelay, RetryLoad(bufferEventChannel, loadedInstance))
                }
            } else {
                BufferLog.log(
                    AdLoadedLogMessage(loadedInstance)
                )
                // The request's tracker is passed to the notifier before the callback hands the
                // instance over.
                request.adOpportunityTracker?.let { tracker ->
                    loadedInstance.notifier?.setAdOpportunityTracker(tracker)
                }
                request.callback(loadedInstance)
                request.job.cancel()
                // A refill PlacementEvent is sent here only when this toggle is on.
                if (XMediatorToggles.bufferStartBeforeInit) {
                    bufferEventChannel.send(
                        BufferEvent.PlacementEvent(
                            loadedInstance.placement
                        )
                    )
                }
            }
        }
        // Runs on every path, even when no pending load existed.
        loadedInstance.notifier?.notifyPendingResult()
    }

    suspend fun notifyPlacements(bufferEventChannel: Channel<BufferEvent>,
                                 placement: Placement){
        // One event is sent for each matching entry, so duplicates send several. removeAll then
        // clears them, so each registration triggers only once.
        lazyLoadsPlacements.filter { it == placement }.forEach {
            bufferEventChannel.send(
                BufferEvent.PlacementEvent(
                    it
                )
            )
        }
        lazyLoadsPlacements.removeAll { it == placement }
    }

    fun addLazyLoadsPlacements(lazyLoadsPlacements: ArrayList<Placement>) {
        this.lazyLoadsPlacements.addAll(lazyLoadsPlacements)
    }

    fun start(worker: Channel<BufferEvent>, retry: RetryConfig) {
        scope.launch {
            RetryLoop(this@LazyLoadCoordinator, worker, retry)
        }
    }
}
