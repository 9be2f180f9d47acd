package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * LazyLoadCoordinator's loop: requests are served, each placement event starts a pending load, and
 * each finished load goes to its waiting request or into the buffer (or is retried).
 */
internal suspend fun CoroutineScope.RetryLoop(coordinator: LazyLoadCoordinator, worker: Channel<BufferEvent>, retry: RetryConfig) {
    val pending = Channel<PendingLoad>(Channel.UNLIMITED)
    launch {
        for (load in pending) {
            launch { worker.send(BufferEvent.LoadEvent(loadAdInstance(load.placement))) }
        }
    }
    for (event in worker) {
        when (event) {
            is BufferEvent.AdRequestInfo -> coordinator.handleLoadRequest(event, worker)
            is BufferEvent.PlacementEvent -> coordinator.enqueuePending(event, pending)
            is BufferEvent.LoadEvent -> coordinator.handleRetryEvent(event, worker, retry)
        }
    }
}

/**
 * Runs the placement's waterfall, as a request of its own.
 */
private suspend fun loadAdInstance(placement: Placement): AdInstance {
    val requestId = UUID.randomUUID().toString()
    val notifier = LoadResultNotifier(DependencyContainer.createEventReporter(placement.placementId, placement.adType, requestId))
    val result = DependencyContainer
        .createAdRequestHandler(placement.placementId, placement.adType, requestId, false, false, WeakReference(null), null, notifier)
        .load(null, AdRequestPayload.EMPTY, CustomProperties())
    return AdInstance(placement, result, notifier)
}

/**
 * A retry timer's callback: the placement of a load that got no ad is loaded again.
 */
internal class RetryLoad(private val channel: Channel<BufferEvent>, private val instance: AdInstance) : TimerCallback {
    override suspend fun invoke(scheduler: DelayedCallbackScheduler) {
        channel.send(BufferEvent.PlacementEvent(instance.placement))
    }
}
