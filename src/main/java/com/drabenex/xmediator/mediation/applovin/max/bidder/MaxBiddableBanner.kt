/*
 * Loads a single MAX banner for a bid slot and offers it as an embeddable view. bids() has
 * createAndLoad build a MaxAdView, using the slot's bid ID as the ad unit and a format chosen from
 * the banner size, and then start its load. The inner MaxListener resumes the suspended call with
 * either a success or a RequestFailed error. A success is also stored so that getLoadInfo can
 * report the creative and the network. Later callbacks for clicks, paid revenue and display
 * failures go to showListener.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.max
import kotlin.coroutines.coroutineContext

internal class MaxBiddableBanner(
    private val bidderConfiguration: BannerBidderConfiguration,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk
) : MaxBiddableAd, Loadable, Embeddable {
    /**
     * Set to the same MaxAdView as adView once bids() runs, so the host embeds the view that was
     * loaded.
     */
    override var view: View? = null

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = false

    private var adView: MaxAdView? = null
    /**
     * Holds the last successful bid only; a failed load leaves any earlier value in place, and
     * getLoadInfo reads it.
     */
    private var bidSuccess: MaxBidSuccess? = null

    private fun createAndLoad(safeContinuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>>) {
        val newAdView = MaxAdView(bidderConfiguration.bidSlot.bidID, toAdFormat(bidderConfiguration), appLovinSdk, activity)
        // One listener instance serves both the ad-view callbacks and the revenue callbacks, and
        // all of them are tied to this call's continuation.
        val listener = MaxListener(safeContinuation)
        newAdView.setListener(listener)
        newAdView.setRevenueListener(listener)
        // Auto refresh is kept off so the bid ad is loaded only once
        newAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        newAdView.stopAutoRefresh()
        adView = newAdView
        view = newAdView
        // Loading starts only after the listeners and refresh settings are in place, so the first
        // callback reaches the continuation.
        load()
    }

    /**
     * Any banner size not listed falls back to the standard BANNER format.
     */
    private fun toAdFormat(bidderConfiguration: BannerBidderConfiguration): MaxAdFormat {
        return when (bidderConfiguration.bannerSize) {
            BannerSize.Mrec -> MaxAdFormat.MREC
            BannerSize.Tablet -> MaxAdFormat.LEADER
            BannerSize.Phone -> MaxAdFormat.BANNER
            else -> MaxAdFormat.BANNER
        }
    }

    override fun destroy() {
        // Without the network-wide destroyBanner flag this call does nothing, and the MAX view is
        // not destroyed.
        if (XMediatorMaxMediationNetwork.destroyBanner) {
            XMediatorLogger.debug(Category.max) { "$baseLog destroy" }
            adView?.destroy()
        }
    }

    /**
     * createAndLoad receives the continuation from wrapCallback, and the bid result is whatever
     * MaxListener later passes to resume, on either load success or load failure.
     */
    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> =
        wrapCallback(coroutineContext) { safeContinuation ->
            createAndLoad(safeContinuation)
        }

    val baseLog: String
        get() = "bid id:  ${bidderConfiguration.bidSlot.bidID} ad type:  ${bidderConfiguration.bidSlot.adType}"

    /**
     * Before any successful load, the fallback is an AdapterLoadInfo built with no arguments.
     */
    fun getLoadInfo(): AdapterLoadInfo = bidSuccess?.let {
        AdapterLoadInfo(it.creativeId, it.networkName)
    } ?: AdapterLoadInfo()

    override fun load() {
        // Does nothing until bids() has created the view.
        adView?.loadAd()
    }

    /**
     * Inner so that its callbacks can read baseLog and showListener and write bidSuccess of the
     * enclosing banner.
     */
    inner class MaxListener(
        private val safeContinuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>>
    ) : MaxAdViewAdListener, MaxAdRevenueListener {
        override fun onAdExpanded(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdExpanded" }
        }

        override fun onAdCollapsed(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdCollapsed" }
        }

        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(Category.max) { "$baseLog - Loaded  with bidInfo: ${ad.x3mDescription()}" }

            val bidResult = ad.toBidSuccess()
            // Only a success is kept for getLoadInfo, but either result resumes the pending bids()
            // call.
            if (bidResult is Either.Success) {
                bidSuccess = bidResult.value
            }
            safeContinuation.resume(bidResult)
        }

        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(Category.max) { "$baseLog - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}" }

            // A paid-revenue event is what reports the network impression for this banner.
            showListener?.onNetworkImpression()
        }

        override fun onAdDisplayed(ad: MaxAd) {
        }

        override fun onAdHidden(ad: MaxAd) {
        }

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.error(Category.max) { "$baseLog onAdLoadFailed with error: ${error.x3mDescription()}" }

            // The MAX error code, message and mediated network message are carried into
            // RequestFailed, so the bid fails with them.
            safeContinuation.resume(
                error(
                    AdapterLoadError.RequestFailed(
                        error.code,
                        error.message,
                        error.mediatedNetworkErrorMessage
                    )
                )
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(Category.max) { "$baseLog onAdDisplayFailed with error: ${error.x3mDescription()}" }

            // Display failures are reported to showListener only, and the continuation is left
            // untouched.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    error.code,
                    error.message
                )
            )
        }
    }
}
