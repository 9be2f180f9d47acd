/*
 * Tracks one preloaded-ad queue and one in-use flag per zone, with every method synchronized on
 * the instance. Only setInUse creates a zone's entry. The other methods use !! and throw for a
 * zone that setInUse has never seen.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import com.applovin.sdk.AppLovinAd
import java.util.LinkedList

internal class PreloadedAds {
    private val adsByZone = hashMapOf<String, PreloadedAd>()

    @Synchronized
    fun enqueueAd(zoneId: String, appLovinAd: AppLovinAd) {
        adsByZone[zoneId]!!.queue.offer(appLovinAd)
    }

    @Synchronized
    fun setInUse(zoneId: String): Boolean = (adsByZone[zoneId] ?: PreloadedAd(false, LinkedList()).also {
        adsByZone[zoneId] = it
    }).run {
        if (inUse) false
        else !inUse.apply { inUse = true }
    }

    @Synchronized
    fun setNotInUse(zoneId: String) {
        adsByZone[zoneId]!!.inUse = false
    }

    @Synchronized
    fun dequeueAd(zoneId: String): AppLovinAd? {
        return adsByZone[zoneId]!!.queue.poll()
    }

    @Synchronized
    fun hasAd(zoneId: String): Boolean = adsByZone[zoneId]!!.queue.isNotEmpty()
}
