/*
 * Wraps the AppLovin incentivized interstitial in the mediation RewardedAdapter contract. onLoad
 * claims the zone in a registry shared by every instance and preloads an interstitial only when
 * the claim succeeds; otherwise it fails the load at once. onDestroy releases the claim only if
 * this instance took it. LoadListener passes the preload result to loadListener. onShowed hands a
 * fresh RewardHandler and PresentListener to show, and when the ad is hidden the reward is granted
 * only after both verification and full playback were reported. onLoad must come before onShowed,
 * since the interstitial stays null until a claim succeeds.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import com.drabenex.xmediator.mediation.applovin.utils.PreloadedAds
import java.lang.ref.WeakReference

internal class AppLovinRewardedAdapter(
    private val appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams
) : RewardedAdapter() {

        /**
         * Stays null until preloadAd runs, so onShowed and isReady treat null as nothing loaded.
         */
        private var interstitial: AppLovinIncentivizedInterstitial? = null
        /**
         * Records whether this instance holds the zone claim, so onDestroy never frees a claim
         * taken by another adapter for the same zone.
         */
        private var wasAdded = false

        private fun preloadAd()
        {
            val interstitial = AppLovinIncentivizedInterstitial.create(loadParams.zoneId, appLovinSdk)
            // LoadListener is an inner class, so its callbacks reach this adapter's loadListener.
            interstitial.preload(LoadListener())
            this.interstitial = interstitial
        }

        override fun onDestroy() {
            XMediatorLogger.debug(Category.appLovin) { "Rewarded onDestroy zoneId: ${loadParams.zoneId} wasAdded: $wasAdded" }
            if (wasAdded)
            {
                preloadedAds.setNotInUse(loadParams.zoneId)
            }
        }

        override fun onLoad() {
            XMediatorLogger.debug(Category.appLovin) { "Rewarded onLoaded zoneId: ${loadParams.zoneId}" }
            // Two adapters for the same zone: the first gets true and preloads. The second gets
            // false and fails with ALREADY_LOADED until the first one's onDestroy releases the
            // zone.
            wasAdded = preloadedAds.setInUse(loadParams.zoneId)
            if(wasAdded){
                XMediatorLogger.debug(Category.appLovin) { "Rewarded zoneId: ${loadParams.zoneId} was added" }
                preloadAd()
            }
            else
            {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded zoneId: ${loadParams.zoneId} already loaded" }
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_LOADED"))
            }
        }

        override fun onShowed(activity: Activity) {
            XMediatorLogger.debug(Category.appLovin) { "Rewarded onShowed zoneId: ${loadParams.zoneId}" }
            // Null when the claim failed or onLoad never ran.
            if(interstitial == null) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded ShowFailed zoneId: ${loadParams.zoneId} NO_LONGER_AVAILABLE" }
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = "NO_LONGER_AVAILABLE"))
            }
            else
            {
                // A new handler per show starts with both reward flags false, so a previous show
                // cannot grant this one's reward.
                val handler = RewardHandler()
                val listener = PresentListener(this@AppLovinRewardedAdapter, handler)
                // The handler fills both the reward and video playback listener slots, and the
                // PresentListener fills both the display and click slots.
                interstitial?.show(activity, handler, handler, listener, listener)
            }
        }

        override fun isReady(): Boolean = interstitial?.isAdReadyToDisplay == true

        class PresentListener(
            adapter: AppLovinRewardedAdapter,
            private val rewardHandler: RewardHandler
        ) : AppLovinAdDisplayListener, AppLovinAdClickListener {
            /**
             * Held weakly, so once the adapter is collected, every callback below finds null and
             * does nothing.
             */
            private val adapterRef = WeakReference(adapter)

            override fun adClicked(ad: AppLovinAd?) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded adClicked zoneId: ${ad?.zoneId}" }
                adapter?.showListener?.onClicked()
            }

            override fun adDisplayed(ad: AppLovinAd) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded adDisplayed zoneId: ${ad.zoneId}" }
                adapter?.showListener?.onShowed()
            }

            override fun adHidden(ad: AppLovinAd) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded adHidden zoneId: ${ad.zoneId}" }
                adapter?.apply {
                    // The reward is reported before dismissal. If the reward was verified but the
                    // video ended with fullyWatched false, no reward is sent, but onDismissed
                    // still fires.
                    if (rewardHandler.shouldGrantReward) rewardListener?.onEarnReward()
                    showListener?.onDismissed()
                }
            }

            private val adapter get() = adapterRef.get()
        }

        inner class LoadListener : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded adReceived zoneId: ${ad.zoneId}" }
                loadListener?.onLoaded()
            }

            override fun failedToReceiveAd(errorCode: Int) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded failedToReceiveAd errorCode: $errorCode" }
                // The raw SDK error code is passed on unchanged.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode))
            }
        }

        class RewardHandler : AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

            private var rewardVerified = false
            private var fullyWatched = false

            override fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded userRewardVerified zoneId: ${ad.zoneId} response: $response" }
                rewardVerified = true
            }

            override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded userRewardVerified zoneId: ${ad?.zoneId} fullyWatched: $fullyWatched" }
                // Overwritten on each playback end, so the last reported value decides the reward.
                this.fullyWatched = fullyWatched
            }

            /**
             * Both flags are required. Verification alone, or full playback alone, yields false.
             */
            val shouldGrantReward: Boolean
                get() = rewardVerified && fullyWatched

            /**
             * Over-quota, rejection and failed validation only log. They leave rewardVerified
             * false, so no reward follows.
             */
            override fun userOverQuota(ad: AppLovinAd?, response: Map<String, String>?) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded userOverQuota zoneId: ${ad?.zoneId} response: $response" }
            }

            override fun userRewardRejected(ad: AppLovinAd?, response: Map<String, String>?) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded userRewardRejected zoneId: ${ad?.zoneId} response: $response" }
            }

            override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
                XMediatorLogger.error(Category.appLovin) { "Rewarded validationRequestFailed: $errorCode" }
            }

            override fun videoPlaybackBegan(ad: AppLovinAd?) {
                XMediatorLogger.debug(Category.appLovin) { "Rewarded videoPlaybackBegan zoneId: ${ad?.zoneId}" }
            }
        }

    companion object {
        /**
         * Shared by all instances in the process, which makes zone claims exclusive across
         * adapters rather than per instance.
         */
        private val preloadedAds = PreloadedAds()
    }
}
