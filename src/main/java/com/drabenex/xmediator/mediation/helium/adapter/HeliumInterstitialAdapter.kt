/*
 * Wraps an already built Chartboost Mediation fullscreen ad as an interstitial for the mediator,
 * bridging its callbacks to the mediator's load and show listeners. onLoad makes no request: with
 * fullscreen caching enabled it claims the placement's cache entry and fails with ALREADY_USED
 * when none is there, otherwise it reports success at once. onShowed attaches the ad listener
 * before showing, so click, impression and close events reach showListener, and the show result
 * decides between onShowed and onFailedToShow. onDestroy invalidates the ad only when the network
 * flag allows it.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.app.Activity
import com.chartboost.heliumsdk.ad.ChartboostMediationAdShowResult
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdShowListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.FullscreenParams
import com.drabenex.xmediator.mediation.helium.utils.getHelium
import com.drabenex.xmediator.mediation.helium.utils.showFailed

class HeliumInterstitialAdapter(params: FullscreenParams) : InterstitialAdapter() {

    private val ad: ChartboostMediationFullscreenAd = params.ad
    private val subNetworkName: String? = params.subNetworkName
    private val placementId: String = params.placementId

    /**
     * Reports readiness unconditionally, without querying the wrapped ad.
     */
    override fun isReady(): Boolean =
        true

    override fun onDestroy() {
        // When the flag is off, the ad is left uninvalidated after this adapter is destroyed.
        if (XMediatorHeliumMediationNetwork.invalidateFullscreenAdEnabled) {
            ad.invalidate()
            XMediatorLogger.info(Category.getHelium()) { "$adType  invalidate" }
        }
    }

    override fun onLoad() {
        val cache = getCache()
        // With caching enabled, a missing cache entry means the ad was already consumed
        if (cache != null && cache.get(placementId) == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(errorName = "ALREADY_USED")
            )
            return
        }
        loadListener?.onLoaded(AdapterLoadInfo(subNetworkName = subNetworkName))
        // Removal follows onLoaded, so a second load for the same placement finds no entry and
        // fails with ALREADY_USED; with caching off getCache is null and nothing is removed.
        getCache()?.remove(placementId)
    }

    override fun onShowed(activity: Activity) {
        // Assigned before the show call so the ad's events already route here when showing starts;
        // it replaces any listener set earlier on this ad.
        ad.listener =
            object : ChartboostMediationFullscreenAdListener {

                // Expiry is only logged; no listener callback is made.
                override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {
                    XMediatorLogger.debug(Category.getHelium()) { "$adType  onAdExpired" }
                }

                override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {
                    showListener?.onClicked()
                }

                override fun onAdClosed(
                    ad: ChartboostMediationFullscreenAd,
                    exception: ChartboostMediationAdException?
                ) {
                    // An error on close is only logged; onDismissed is reported either way.
                    exception?.chartboostMediationError?.let {
                        XMediatorLogger.warning(Category.getHelium()) {
                            val code = it.code
                            val message = it.message
                            val cause = it.cause
                            val resolution = it.resolution

                            "$adType  onAdClosed with error: = code: $code message: $message cause: $cause resolution: $resolution"
                        }
                    }
                    showListener?.onDismissed()
                }

                override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {
                    // Not used
                }

                override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {
                    XMediatorLogger.debug(Category.getHelium()) { "$adType  onAdImpressionRecorded" }
                    showListener?.onNetworkImpression()
                }
            }
        ad.showFullscreenAdFromJava(
            activity,
            object : ChartboostMediationFullscreenAdShowListener {
                override fun onAdShown(result: ChartboostMediationAdShowResult) {
                    // A non-null error is logged and turned into onFailedToShow through
                    // showFailed; only a null error leads to onShowed.
                    result.error?.let {
                        XMediatorLogger.warning(Category.getHelium()) {
                            val code = it.code
                            val message = it.message
                            val cause = it.cause
                            val resolution = it.resolution

                            "$adType  onAdShown with error: = code: $code message: $message cause: $cause resolution: $resolution"
                        }
                        showListener?.onFailedToShow(
                            error = showFailed(it)
                        )
                    } ?: showListener?.onShowed()
                }
            })
    }

    /**
     * Prefix for this adapter's log lines.
     */
    internal val adType = "Interstitial"

    private fun getCache(): HeliumFullscreenCache? {
        // Returns the shared cache object only while caching is enabled; callers treat null as
        // caching off.
        return if (XMediatorHeliumMediationNetwork.cacheFullscreenEnabled) HeliumFullscreenCache else null
    }
}
