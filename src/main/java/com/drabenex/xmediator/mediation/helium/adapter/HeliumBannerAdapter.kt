/*
 * Wraps an already obtained HeliumBannerAd as a BannerAdapter. When
 * XMediatorHeliumMediationNetwork.cacheBannerEnabled is true, load consumes the placement's entry
 * in HeliumBannerCache and refuses a banner that already has a parent view. It then reports the
 * load at once, forwards click and impression callbacks to showListener and exposes the ad as
 * view.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.view.View
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.BannerParams
import com.drabenex.xmediator.mediation.helium.utils.helium

class HeliumBannerAdapter(params: BannerParams) : BannerAdapter {

    internal val logTag = "Banner"
    private val ad: HeliumBannerAd = params.ad
    private val placementId: String = params.placementId
    /**
     * Backs networkImpressionAware and defaults to true.
     */
    private var impressionAware: Boolean = true
    override var networkImpressionAware: Boolean
        get() {
            return impressionAware
        }
        set(value) {
            impressionAware = value
        }

    private val subNetworkName: String? = params.subNetworkName

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    override var view: View? = null

    override fun load() {
        val cache = cacheIfEnabled()
        if (cache != null) {
            // With the cache enabled, a placement's banner can be consumed only once.
            if(!cache.remove(placementId)) {
                // For example, with caching on, the first load for a placement removes its entry
                // and proceeds, while a second load finds nothing to remove and fails with
                // ALREADY_USED.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
                return
            }
        }

        // A banner view that already sits under a parent is not handed out again; this check runs
        // only when caching is enabled.
        if(cacheIfEnabled() != null && ad.parent != null) {
            XMediatorLogger.warning(Category.helium) { "Attempted to show already attached banner." }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_ATTACHED"))
            return
        }

        // The ad arrives already loaded through params, so success is reported immediately, before
        // the listener and view are set.
        loadListener?.onLoaded(AdapterLoadInfo(subNetworkName = subNetworkName))
        ad.setHeliumBannerAdListener(object : HeliumBannerAdListener {
            // Left empty: load results are not tracked through this listener.
            override fun onAdCached(
                placementName: String,
                loadId: String,
                winningBidInfo: Map<String, String>,
                error: ChartboostMediationAdException?
            ) {
            }

            override fun onAdClicked(placementName: String) {
                XMediatorLogger.debug(Category.helium) { "$logTag: onAdClicked" }
                showListener?.onClicked()
            }

            override fun onAdImpressionRecorded(placementName: String) {
                XMediatorLogger.debug(Category.helium) { "$logTag: onAdImpressionRecorded" }
                showListener?.onNetworkImpression()
            }
        })
        view = ad
    }

    override fun destroy() {
        ad.destroy()
    }

    /**
     * Reads the flag on every call, so load evaluates it twice.
     */
    private fun cacheIfEnabled() = if (XMediatorHeliumMediationNetwork.cacheBannerEnabled) HeliumBannerCache else null
}
