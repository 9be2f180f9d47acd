/*
 * Wraps an AppLovin MAX interstitial as a biddable, loadable and showable ad. bids() suspends
 * through wrapCallback, which hands a SafeContinuation to createAndLoad. createAndLoad builds the
 * MaxInterstitialAd, attaches a single MaxListener for both ad and revenue callbacks, and starts
 * loading. The listener resumes that continuation with either a bid success or a load error. After
 * that it forwards display, hide, click and revenue events to showListener. The outer class and
 * the inner listener share the interstitialAd and bidSuccess fields, and load, show and isReady
 * only act once bids() has created the ad.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.max
import kotlin.coroutines.coroutineContext

internal class MaxBiddableInterstitial(
    private val bidderConfiguration: BidderConfiguration,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk
) : MaxBiddableAd, Showable, Loadable {

    /**
     * Stays null until createAndLoad runs; every use goes through a safe call, so earlier calls do
     * nothing and isReady reports false.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Set only when onAdLoaded converts the ad successfully; after a load failure it stays null,
     * so getLoadInfo falls back to an empty AdapterLoadInfo.
     */
    private var bidSuccess: MaxBidSuccess? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    private fun createAndLoad(safeContinuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>>) {
        // Each call builds a fresh ad object, using the bid slot's bidID as the MAX ad unit id,
        // and assigns it to the shared field.
        interstitialAd = MaxInterstitialAd(
            bidderConfiguration.bidSlot.bidID,
            appLovinSdk,
            activity
        ).apply {
            // One instance serves both listener interfaces, so load results and revenue events
            // share the same continuation and outer state.
            val maxListener = MaxListener(safeContinuation)
            setListener(maxListener)
            setRevenueListener(maxListener)
        }

        // Runs after the listeners are attached so the load callbacks reach the continuation;
        // load() calls loadAd on the field just assigned.
        load()
    }

    override fun destroy() {
        // Destruction is gated by a network-wide flag; when it is false, nothing is logged and the
        // MAX ad is left as is.
        if (XMediatorMaxMediationNetwork.destroyFullscreen) {
            XMediatorLogger.debug(Category.max) {
                "$baseLog destroy"
            }
            interstitialAd?.destroy()
        }
    }

    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> {
        // Suspends until the listener resumes the continuation from onAdLoaded or onAdLoadFailed.
        return wrapCallback(coroutineContext) { createAndLoad(it) }
    }

    override fun isReady(): Boolean {
        return interstitialAd?.isReady ?: false
    }

    override fun load() {
        interstitialAd?.loadAd()
    }

    override fun show(activity: Activity) {
        // The activity argument is not used; the ad keeps the activity given at construction.
        interstitialAd?.showAd()
    }

    fun getLoadInfo(): AdapterLoadInfo {
        // For example, after a successful load this reports that bid's creativeId and networkName;
        // otherwise it returns the default AdapterLoadInfo.
        return bidSuccess?.run { AdapterLoadInfo(creativeId, networkName) } ?: AdapterLoadInfo()
    }

    val baseLog: String
        get() = "bid id:  ${bidderConfiguration.bidSlot.bidID} ad type:  ${bidderConfiguration.bidSlot.adType}"

    private inner class MaxListener(
        private val continuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>>
    ) : MaxAdListener, MaxAdRevenueListener {

        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(Category.max) {
                "$baseLog - Loaded  with bidInfo: ${ad.x3mDescription()}"
            }
            // The conversion can itself fail, in which case bids() receives that error even though
            // MAX reported a load.
            val bidResponse = ad.toBidSuccess()
            // Keep the bid info so getLoadInfo can report it
            when (bidResponse) {
                is Either.Error -> bidResponse.error.error()
                is Either.Success -> {
                    bidSuccess = bidResponse.value
                    success(Unit)
                }
            }
            // The same Either, success or conversion error, is what bids() returns.
            continuation.resume(bidResponse)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) {
                "$baseLog onAdDisplayed"
            }
            showListener?.onShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) {
                "$baseLog onAdHidden"
            }
            showListener?.onDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) {
                "$baseLog onAdClicked"
            }
            showListener?.onClicked()
        }

        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.error(Category.max) {
                "$baseLog onAdLoadFailed with error: ${error.x3mDescription()}"
            }
            // MAX's code, message and mediated network message become a RequestFailed error that
            // bids() returns.
            continuation.resume(
                AdapterLoadError.RequestFailed(
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorMessage
                ).error()
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(Category.max) {
                "$baseLog onAdDisplayFailed with error: ${error.x3mDescription()}"
            }
            // Only the code and message are passed on for show failures.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    error.code,
                    error.message
                )
            )
        }

        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(Category.max) {
                "$baseLog - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}"
            }
            // A paid-revenue callback is reported upward as a network impression.
            showListener?.onNetworkImpression()
        }
    }
}
