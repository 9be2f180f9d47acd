/*
 * Wraps a Pangle interstitial ad so the mediation layer can drive it. onLoad reports the win price
 * to Pangle and then signals loaded, onShowed attaches an interaction listener and shows the ad,
 * and onDestroy detaches the listener. Pangle's showed, clicked and dismissed callbacks are
 * forwarded to the inherited showListener through safe calls, so a null listener is skipped.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

internal class PangleInterstitialC2SRender(
    private val ad: PAGInterstitialAd,
) : InterstitialAdapter() {

    private val tag = "Interstitial"

    /**
     * Readiness is not tracked; the wrapped ad reports ready at any time.
     */
    override fun isReady(): Boolean = true

    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangleBidding) { "$tag: onDestroy" }
        // Clearing the listener stops Pangle callbacks from reaching this adapter after
        // destruction.
        ad.setAdInteractionListener(null)
    }

    override fun onLoad() {
        // A missing key or a non-Double value makes the cast below yield null, so win receives
        // null instead of throwing; a stored Double 2.0 is passed as 2.0.
        val price = ad.mediaExtraInfo["price"]
        // Report the won bid back to Pangle before signalling the load
        ad.win(price as? Double)
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // The listener is attached before show so that callbacks raised during showing reach the
        // showListener.
        ad.setAdInteractionListener(createInteractionListener())
        ad.show(activity)
    }

    private fun createInteractionListener() = object : PAGInterstitialAdInteractionListener {
        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdShowed" }
            showListener?.onShowed()
        }

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }
    }
}
