/*
 * Holds at most one banner load result per placement in a concurrent map shared across threads.
 * put replaces any earlier entry and get reads without removing. remove reports whether an entry
 * was present, which HeliumBannerAdapter uses to let each stored banner be consumed once.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object HeliumBannerCache {

    /**
     * One stored result: the banner view plus its price, winning bid details and an optional load
     * id.
     */
    data class BannerCached(
        val banner: HeliumBannerAd,
        val price: Double,
        val winningBidInfo: Map<String, String>,
        val loadId: String?
    )

    private val cache: ConcurrentMap<String, BannerCached> = ConcurrentHashMap()

    fun get(placement: String): BannerCached? {
        return cache[placement].also {
            if(it != null) {
                XMediatorLogger.info(Category.helium) { "Returning cached ad result for $placement" }
            }
        }
    }

    fun put(placement: String, ad: BannerCached) {
        XMediatorLogger.info(Category.helium) { "Storing ad result for $placement" }
        cache[placement] = ad
    }

    fun remove(placement: String): Boolean {
        XMediatorLogger.info(Category.helium) { "Removing ad result for $placement" }
        return cache.remove(placement) != null
    }
}
