/*
 * Wraps an AppLovin MAX rewarded ad so the mediation core can bid on it, then show it and grant
 * its reward. bids() fetches the MAX ad for the bid ID, attaches one listener object for both ad
 * and revenue events, starts a load, and suspends until that listener resumes with the bid or a
 * load error. The same listener later forwards display, click, dismiss, revenue and reward events
 * to whichever showListener and rewardListener are set at that moment. load(), show(), isReady()
 * and destroy() act only on the ad that bids() stored, so they do nothing before it runs.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork
import com.drabenex.xmediator.mediation.applovin.utils.max
import kotlin.coroutines.coroutineContext

internal class MaxBiddableRewarded(
    private val bidderConfiguration: BidderConfiguration,
    private val activity: Activity,
    private val appLovinSdk: AppLovinSdk
) : MaxBiddableAd,
    Showable,
    Loadable,
    Rewardable {

    override var rewardListener: RewardListener? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Set only when a load produces a successful bid conversion; it stays null after failed loads,
     * so loadInfo then falls back to a default AdapterLoadInfo.
     */
    private var bidSuccess: MaxBidSuccess? = null

    override suspend fun bids(): Either<AdapterLoadError, MaxBidSuccess> =
        wrapCallback(coroutineContext) { safeContinuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>> ->
            val ad = MaxRewardedAd.getInstance(bidderConfiguration.bidSlot.bidID, appLovinSdk, activity)
            val adListener = MaxListener(safeContinuation)
            ad.setListener(adListener)
            ad.setRevenueListener(adListener)
            // Stored before load() runs because load() reaches the ad only through this field; in
            // the other order load() would do nothing and the continuation would never resume.
            rewardedAd = ad

            load()
        }

    /**
     * False before bids() has stored an ad, since the null-safe read gives null, which is not
     * true.
     */
    override fun isReady(): Boolean = rewardedAd?.isReady == true

    val baseLog: String
        get() = "bid id:  ${bidderConfiguration.bidSlot.bidID} ad type:  ${bidderConfiguration.bidSlot.adType}"

    /**
     * Built afresh from the stored winning bid on each read.
     */
    val loadInfo: AdapterLoadInfo
        get() = bidSuccess?.let { AdapterLoadInfo(it.creativeId, it.networkName) } ?: AdapterLoadInfo()

    override fun load() {
        rewardedAd?.loadAd()
    }

    /**
     * The activity argument is not passed on; showAd() uses the instance obtained with the
     * constructor's activity.
     */
    override fun show(activity: Activity) {
        rewardedAd?.showAd()
    }

    override fun destroy() {
        // When the network-wide destroyFullscreen flag is off, this does nothing at all, not even
        // logging.
        if (XMediatorMaxMediationNetwork.destroyFullscreen) {
            XMediatorLogger.debug(Category.max) { "$baseLog destroy" }
            rewardedAd?.destroy()
        }
    }

    /**
     * Tied to one bids() continuation: load outcomes resume it, while show, revenue and reward
     * events go to the outer class's current listeners.
     */
    private inner class MaxListener(private val continuation: SafeContinuation<Either<AdapterLoadError, MaxBidSuccess>>) :
        MaxRewardedAdListener,
        MaxAdRevenueListener {

        override fun onAdLoaded(ad: MaxAd) {
            XMediatorLogger.info(Category.max) { "$baseLog - Loaded  with bidInfo: ${ad.x3mDescription()}" }
            val bidResult = ad.toBidSuccess()
            // Keep the winning bid so loadInfo can report it later
            if (bidResult is Either.Success) {
                bidSuccess = bidResult.value
            }
            // Resumes with the converted result even when it is an error, so an ad that loaded but
            // whose bid cannot be converted still ends bids() with a failure.
            continuation.resume(bidResult)
        }

        /**
         * Passes MAX's code, message and mediated-network message into RequestFailed, ending
         * bids() with that error.
         */
        override fun onAdLoadFailed(ad: String, error: MaxError) {
            XMediatorLogger.error(Category.max) { "$baseLog onAdLoadFailed with error: ${error.x3mDescription()}" }
            continuation.resume(
                error(
                    AdapterLoadError.RequestFailed(
                        error.code,
                        error.message,
                        error.mediatedNetworkErrorMessage
                    )
                )
            )
        }

        override fun onAdDisplayed(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdDisplayed" }
            showListener?.onShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdHidden" }
            showListener?.onDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            XMediatorLogger.debug(Category.max) { "$baseLog onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            XMediatorLogger.error(Category.max) { "$baseLog onAdDisplayFailed with error: ${error.x3mDescription()}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdRevenuePaid(ad: MaxAd) {
            XMediatorLogger.info(Category.max) { "$baseLog - onAdRevenuePaid  with bidInfo: ${ad.x3mDescription()}" }
            // Each paid-revenue callback is reported as one network impression.
            showListener?.onNetworkImpression()
        }

        @Deprecated("Deprecated by Max")
        override fun onRewardedVideoStarted(ad: MaxAd) {}

        @Deprecated("Deprecated by Max")
        override fun onRewardedVideoCompleted(ad: MaxAd) {}

        /**
         * Rewards go to rewardListener, not showListener, so nothing is forwarded if no reward
         * listener is set when MAX fires this.
         */
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            XMediatorLogger.debug(Category.max) { "$baseLog onUserRewarded" }
            rewardListener?.onEarnReward()
        }
    }
}
