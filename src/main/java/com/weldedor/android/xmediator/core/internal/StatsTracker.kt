/*
 * Records ad statistics in an in-memory store and passes network loads, saves and clears on to an
 * optional registry. Store updates run on the calling thread. Registry saves and clears are
 * launched on a supervised scope, so a failure is only logged. The registry stays null until
 * createRegistry runs, and until then registry calls do nothing and loadNetwork returns null.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StatsTracker(
    coroutineContext: CoroutineContext,
    private var registry: BidSource?,
    private val sessionManager: SessionManager
) : StatsRepository {

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, so later launches still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineContext)
    private val statsStore = StatsStore(sessionManager)

    override suspend fun loadNetwork(name: String) = withContext(scope.coroutineContext) {
        registry?.loadNetwork(name)
    }

    override fun clear() {
        scope.launch {
            runCatching {
                registry?.clear()
            }.onFailure { error ->
                XMediatorLogger.warning { error.toString() }
                XMediatorLogger.debug { error.stackTraceToString() }
            }
        }
    }

    override fun save(result: StatsWaterfallResult) {
        // The ecpm goes into the store before the launch, so it is recorded even if the registry
        // save fails.
        statsStore.addEcpm(result.placementId, result.ecpm)
        scope.launch {
            runCatching {
                registry?.save(result)
            }.onFailure { error ->
                XMediatorLogger.warning { error.toString() }
                XMediatorLogger.debug { error.stackTraceToString() }
            }
        }
    }

    override fun incrementImpressions(placementId: String) =
        statsStore.incrementImpressions(placementId)

    override fun putInitDuration(name: String, durationMillis: Long) {
        statsStore.recordNetworkInit(name, durationMillis)
        AdditionalInfoHolder.addProperty(
            propertyKey(AdInfoKey.NETWORK_READY) to statsStore.getInitializedNetworks(),
            InfoLevel.LOW
        )
    }

    override fun setTimeout(timeout: Long) {
        // Keeps only the 10 most recent timeouts
        val timeouts = statsStore.loadTimes
        timeouts.offer(timeout)
        // For example, with 10 stored timeouts, offering an 11th raises the size to 11, and poll
        // removes the queue head to bring it back to 10.
        if (timeouts.size > 10) {
            timeouts.poll()
        }
    }

    override val networks: List<String> get() = statsStore.getInitializedNetworks()

    /**
     * Returns -1 while the store has no average load time.
     */
    fun getLastLatency(): Long = statsStore.getAverageLoadTime() ?: -1

    fun createRegistry(context: Context) {
        registry = BidSource.createBidRegistry(context, sessionManager)
    }
}
