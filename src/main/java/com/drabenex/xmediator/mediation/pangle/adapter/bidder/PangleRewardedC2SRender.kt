/*
 * Wraps a Pangle rewarded ad for the mediation layer. onLoad reports the win price to Pangle and
 * then signals loaded, onShowed attaches an interaction listener and shows the ad, and onDestroy
 * detaches it. Listener callbacks are forwarded to the inherited showListener and rewardListener
 * through safe calls, so either one may be null.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

internal class PangleRewardedC2SRender(
    private val ad: PAGRewardedAd,
) : RewardedAdapter() {

    private val tag = "Rewarded"

    /**
     * Readiness is not tracked; the wrapped ad reports ready at any time.
     */
    override fun isReady(): Boolean = true

    override fun onLoad() {
        // A missing key or a non-Double value makes the cast below yield null, so win receives
        // null rather than throwing.
        val price = ad.mediaExtraInfo["price"]
        // Report the won bid back to Pangle before signalling the load
        ad.win(price as? Double)
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // Attaching before show lets callbacks raised while the ad is showing reach the listeners.
        ad.setAdInteractionListener(createInteractionListener())
        ad.show(activity)
    }

    private fun createInteractionListener() = object : PAGRewardedAdInteractionListener {
        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdShowed" }
            showListener?.onShowed()
            // A shown ad counts as an impression whether or not its reward is earned.
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        // Only this callback triggers onEarnReward; the item's name and amount are just logged,
        // and a null item logs both as null.
        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
            XMediatorLogger.info(Category.pangleBidding) { "$tag: onUserEarnedReward ${rewardItem?.rewardName} ${rewardItem?.rewardAmount}" }
            rewardListener?.onEarnReward()
        }

        // A failed reward is only logged, and no listener is notified, so the reward listener
        // receives no signal in this case.
        override fun onUserEarnedRewardFail(code: Int, message: String?) {
            XMediatorLogger.warning(Category.pangleBidding) { "$tag: earned reward fail Code: $code Message: $message" }
        }
    }

    override fun onDestroy() {
        // Detaching stops Pangle callbacks from reaching this adapter after destruction.
        ad.setAdInteractionListener(null)
    }
}
