/*
 * Bridges a Pangle rewarded ad into the mediation RewardedAdapter contract. onLoad asks Pangle for
 * an ad on the configured placement, and the load listener either stores the returned ad or
 * reports the error. onShowed attaches a fresh interaction listener before showing, so Pangle
 * callbacks reach the show and reward listeners, and onDestroy detaches that listener and drops
 * the ad.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

internal class PangleRewardedAdapter(private val pangleLoadParams: PangleLoadParams) : RewardedAdapter() {

    /**
     * The ad is set only in onAdLoaded and cleared only in onDestroy, so this stays true even
     * after the ad is shown, until the adapter is destroyed.
     */
    override fun isReady(): Boolean = rewardedAd != null

    internal val tag = "Rewarded"
    private var rewardedAd: PAGRewardedAd? = null

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.pangle) { "$tag: onShowed" }
        // With no loaded ad, ?.apply skips both steps, so a show request does nothing and no show
        // callback fires.
        rewardedAd?.apply {
            // The listener is set before show so that onAdShowed is not missed.
            setAdInteractionListener(makeAdInteractionListener())
            show(activity)
        }
    }

    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onDestroy" }
        // Detaching first keeps the ad's callbacks from reaching this adapter's listeners after
        // destroy.
        rewardedAd?.setAdInteractionListener(null)
        rewardedAd = null
    }

    private fun makeAdLoadListener() = object : PAGRewardedAdLoadListener {

        override fun onAdLoaded(ad: PAGRewardedAd) {
            XMediatorLogger.info(Category.pangle) { "$tag: onAdLoaded" }
            rewardedAd = ad
            loadListener?.onLoaded()
        }

        override fun onError(code: Int, message: String?) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(code, reason = message))
            XMediatorLogger.warning(Category.pangle) { "$tag: load fail Code: $code Message: $message" }
        }
    }

    private fun makeAdInteractionListener() = object : PAGRewardedAdInteractionListener {

        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangle) { "$tag: onAdShowed" }
            showListener?.onShowed()
            // A shown ad counts as an impression whether or not its reward is earned.
            showListener?.onNetworkImpression()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangle) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangle) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onUserEarnedReward(rewardItem: PAGRewardItem) {
            XMediatorLogger.info(Category.pangle) { "$tag: onUserEarnedReward ${rewardItem.rewardName} ${rewardItem.rewardAmount}" }
            rewardListener?.onEarnReward()
        }

        // A failed reward is only logged, and neither the reward nor the show listener hears of
        // it.
        override fun onUserEarnedRewardFail(code: Int, message: String?) {
            XMediatorLogger.warning(Category.pangle) { "$tag: earned reward fail Code: $code Message: $message" }
        }
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onLoad" }
        // A new empty request is built for each load, and the result arrives only through the
        // listener.
        PAGRewardedAd.loadAd(pangleLoadParams.placementId, PAGRewardedRequest(), makeAdLoadListener())
    }
}
