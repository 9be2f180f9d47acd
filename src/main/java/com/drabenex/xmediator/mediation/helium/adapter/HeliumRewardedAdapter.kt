/*
 * Adapts an already-loaded Chartboost Mediation fullscreen ad to the mediator's rewarded-ad
 * contract. Loading makes no SDK request: it only checks the optional shared cache and reports
 * success or an ALREADY_USED failure. Showing installs a listener that relays clicks, dismissal,
 * impressions and rewards, then asks the SDK to show, reporting either a show failure or a
 * successful show. Destroying invalidates the ad only when a network-wide flag allows it.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.app.Activity
import com.chartboost.heliumsdk.ad.ChartboostMediationAdShowResult
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdShowListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.FullscreenParams
import com.drabenex.xmediator.mediation.helium.utils.getHelium
import com.drabenex.xmediator.mediation.helium.utils.showFailed

class HeliumRewardedAdapter(
    params: FullscreenParams
) : RewardedAdapter() {

    private val fullscreenAd = params.ad
    private val placementId = params.placementId
    private val subNetworkName = params.subNetworkName
    internal val adType = "Rewarded"
    /**
     * The getter re-reads cacheFullscreenEnabled on every access, so the flag's current value
     * decides whether the cache is consulted; null means no cache check at all.
     */
    private val fullscreenCache: HeliumFullscreenCache?
        get() = if (XMediatorHeliumMediationNetwork.cacheFullscreenEnabled) HeliumFullscreenCache else null

    override fun onDestroy() {
        // When the flag is off the ad is left untouched on destroy.
        if (XMediatorHeliumMediationNetwork.invalidateFullscreenAdEnabled) {
            fullscreenAd.invalidate()
            XMediatorLogger.info(Category.getHelium()) { "$adType  invalidate" }
        }
    }

    override fun onLoad() {
        // A cached placement without an entry means the ad was already consumed
        val cache = fullscreenCache
        // Example with the cache on: the first load finds the entry, removes it below and
        // succeeds; a second load for the same placementId finds nothing and fails.
        if (cache != null && cache.get(placementId) == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
            return
        }
        // Removing the entry is what marks the placement consumed; with the cache off this is a
        // no-op and every load succeeds.
        fullscreenCache?.remove(placementId)
        loadListener?.onLoaded(AdapterLoadInfo(subNetworkName = subNetworkName))
    }

    override fun onShowed(activity: Activity) {
        // Assigned before showing so callbacks fired during show reach the mediator; this replaces
        // any listener set earlier.
        fullscreenAd.listener = object : ChartboostMediationFullscreenAdListener {

            override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {
                showListener?.onClicked()
            }

            override fun onAdClosed(
                ad: ChartboostMediationFullscreenAd,
                error: ChartboostMediationAdException?
            ) {
                // A close error is only logged; dismissal is still reported either way.
                error?.chartboostMediationError?.let {
                    XMediatorLogger.warning(Category.getHelium()) { "$adType  onAdClosed with error: = code: ${it.code} message: ${it.message} cause: ${it.cause} resolution: ${it.resolution}" }
                }
                showListener?.onDismissed()
            }

            override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {
                XMediatorLogger.debug(Category.getHelium()) { "$adType  onAdExpired" }
            }

            override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {
                XMediatorLogger.debug(Category.getHelium()) { "$adType  onAdImpressionRecorded" }
                showListener?.onNetworkImpression()
            }

            override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {
                rewardListener?.onEarnReward()
            }
        }

        fullscreenAd.showFullscreenAdFromJava(
            currentActivity = activity,
            listener = object : ChartboostMediationFullscreenAdShowListener {
                override fun onAdShown(result: ChartboostMediationAdShowResult) {
                    // A non-null error is reported as a show failure, and onShowed is then
                    // skipped.
                    result.error?.let {
                        XMediatorLogger.warning(Category.getHelium()) { "$adType  onAdShown with error: = code: ${it.code} message: ${it.message} cause: ${it.cause} resolution: ${it.resolution}" }
                        showListener?.onFailedToShow(showFailed(it))
                    } ?: showListener?.onShowed()
                }
            }
        )
    }

    /**
     * Readiness is reported without consulting fullscreenAd or the cache.
     */
    override fun isReady() = true
}
