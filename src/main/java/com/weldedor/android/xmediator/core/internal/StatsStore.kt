/*
 * Collects ad statistics in concurrent collections: eCPMs and impression counts per placement,
 * load times, and the networks that were initialized. The store registers itself with the session
 * manager when it is built. clearStats, its session change hook, empties eCPMs, load times and
 * impressions only when client session ids are enabled. It never clears initialized networks.
 * sessionId follows the same toggle.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

internal class StatsStore(
    private val sessionManager: SessionManager,
) : SessionChangeObserver {

    /**
     * With the toggle off, this is a random id that stays fixed for the store's lifetime.
     */
    val sessionId: String
        get() = if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
            sessionManager.sessionId
        } else {
            randomSessionId
        }

    private val ecpmsByPlacement: ConcurrentHashMap<String, ConcurrentLinkedQueue<Float>> = ConcurrentHashMap()
    private val initializedNetworks: ConcurrentHashMap<String, Long> = ConcurrentHashMap()
    val loadTimes: ConcurrentLinkedQueue<Long> = ConcurrentLinkedQueue()
    private val impressionCounts: ConcurrentHashMap<String, AtomicInteger> = ConcurrentHashMap()
    private val randomSessionId = UUID.randomUUID().toString()

    init {
        sessionManager.addSessionChangeObserver(this)
    }

    override fun clearStats() {
        if (XMediatorToggles.isClientSessionIdForStatsEnabled) {
            ecpmsByPlacement.clear()
            loadTimes.clear()
            impressionCounts.clear()
        }
    }

    fun addEcpm(placementId: String, ecpm: Float) {
        ecpmsByPlacement.getOrPut(placementId) { ConcurrentLinkedQueue() }.let {
            it.add(ecpm)
            it.trimToMaxSize()
        }
    }

    fun recordNetworkInit(network: String, time: Long) {
        initializedNetworks[network] = time
    }

    /**
     * Returns null when no times are recorded; the average is truncated, so 100 and 151 give 125.
     */
    fun getAverageLoadTime(): Long? = loadTimes.takeIf { it.isNotEmpty() }?.average()?.toLong()

    fun getEcpms(placementId: String): List<Float> = ecpmsByPlacement[placementId]?.toList().orEmpty()

    fun getInitializedNetworks(): List<String> = initializedNetworks.keys.toList()

    fun incrementImpressions(placementId: String) {
        // Creating the counter with putIfAbsent before incrementing keeps two concurrent first
        // impressions from overwriting each other's counter.
        impressionCounts.putIfAbsent(placementId, AtomicInteger(0))
        impressionCounts[placementId]?.incrementAndGet()
    }

    fun getImpressionCount(placementId: String): Int? = impressionCounts[placementId]?.get()
}
