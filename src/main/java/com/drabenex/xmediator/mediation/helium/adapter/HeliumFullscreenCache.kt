/*
 * Keeps one loaded fullscreen ad result per placement id in a process-wide concurrent map. The
 * interstitial adapter reads an entry on load and removes it once claimed. A put overwrites any
 * earlier entry for that placement.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.getHelium
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object HeliumFullscreenCache {

    private val cachedAds: ConcurrentMap<String, FullscreenCached> = ConcurrentHashMap()

    /**
     * A hit is logged and returned but stays in the map; a miss returns null without logging.
     */
    fun get(placement: String): FullscreenCached? =
        cachedAds[placement]?.let {
            XMediatorLogger.info(Category.getHelium()) { "Returning cached ad result for $placement" }
            it
        }

    fun put(placement: String, ad: FullscreenCached) {
        XMediatorLogger.info(Category.getHelium()) { "Storing ad result for $placement" }
        cachedAds[placement] = ad
    }

    fun remove(placement: String) {
        XMediatorLogger.info(Category.getHelium()) { "Removing ad result for $placement" }
        cachedAds.remove(placement)
    }

    data class FullscreenCached(
        val fullscreen: ChartboostMediationFullscreenAd,
        val price: Double,
        val loadId: String?
    )
}
