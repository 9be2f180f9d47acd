package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import kotlinx.coroutines.CompletableJob

/**
 * What LazyLoadCoordinator's loop receives: a request for an ad, a placement to load an ad for, or
 * a finished load.
 */
internal sealed class BufferEvent {
    /**
     * A request for an ad of [placement]: [callback] gets the ad, [job] ends the wait (completed
     * when an ad was handed out, cancelled when none was).
     */
    class AdRequestInfo(
        val id: String,
        val placement: Placement,
        val job: CompletableJob,
        val adOpportunityTracker: LoadCallback?,
        val callback: (AdInstance) -> Unit,
    ) : BufferEvent() {
        val placementId: String get() = placement.placementId
        val jobId: String get() = job.toString()
    }

    class PlacementEvent(val placement: Placement) : BufferEvent()

    class LoadEvent(val instance: AdInstance) : BufferEvent()
}

/**
 * An ad loaded ahead for [placement]: the waterfall's result, and the notifier of its request.
 */
internal class AdInstance(
    val placement: Placement,
    val result: Either<AdError, WaterfallLoaded>,
    val notifier: LoadResultNotifier?,
) {
    /**
     * Only a filled load can be handed out; one that got no ad is loaded again after a delay.
     */
    val isRetryable: Boolean get() = result is Either.Success
}

/**
 * A load under way for [placement]; the first request that finds it waits for it.
 */
internal class PendingLoad(val placement: Placement) {
    var request: BufferEvent.AdRequestInfo? = null
        private set

    val isWaiting: Boolean get() = request == null

    fun fulfill(request: BufferEvent.AdRequestInfo) {
        this.request = request
    }
}
