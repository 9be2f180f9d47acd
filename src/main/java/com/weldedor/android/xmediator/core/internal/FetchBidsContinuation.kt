/*
 * Fetches bids for one placement from the registry held by a StatsTracker, and turns every outcome
 * except cancellation into a list or null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage
import kotlin.coroutines.cancellation.CancellationException

internal class FetchBidsContinuation(
    private val repository: StatsTracker,
    private val placement: String,
) {
    suspend fun run(): List<BidResponse?>? {
        // Cancellation propagates; any other exception is logged and becomes null, the same result as having no registry.
        return runCatching {
            // runCatching is inline, so this return leaves run directly with null and skips
            // onFailure.
            val bidSource = repository.getRegistry() ?: return null
            bidSource.fetchBids(placement)
        }.onFailure {
            if (it is CancellationException) throw it
            XMediatorLogger.warning { it.warningMessage() }
            XMediatorLogger.debug { it.debugMessage() }
        }.getOrDefault(null)
    }
}
