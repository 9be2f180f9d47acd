package com.weldedor.android.xmediator.core.internal

interface StatsRepository {
    val networks: List<String>
    /**
     * Suspending; the result is untyped and may be null.
     */
    suspend fun loadNetwork(name: String): Any?
    fun putInitDuration(name: String, durationMillis: Long)
    fun incrementImpressions(name: String)
    fun setTimeout(timeout: Long)
    fun clear()
    fun save(result: StatsWaterfallResult)
}
