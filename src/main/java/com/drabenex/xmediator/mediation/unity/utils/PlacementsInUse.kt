package com.drabenex.xmediator.mediation.unity.utils

/**
 * The adapter that holds each placement (or request id) while it loads or shows.
 */
internal class PlacementsInUse<T> {
    private val holders = HashMap<String, T>()

    @Synchronized
    fun add(placementId: String, holder: T) {
        holders[placementId] = holder
    }

    @Synchronized
    fun remove(placementId: String) {
        holders.remove(placementId)
    }

    @Synchronized
    fun isInUse(placementId: String): Boolean = holders.containsKey(placementId)

    @Synchronized
    fun isSameInstance(placementId: String, holder: T): Boolean = holders[placementId] === holder
}
