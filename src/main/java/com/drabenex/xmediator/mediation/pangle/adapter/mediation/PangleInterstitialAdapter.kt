/*
 * Loads a Pangle interstitial for one placement and shows it full screen on request. onLoad sends
 * the request. onAdLoaded keeps the ad, which makes isReady true, and reports success, while
 * onError reports a RequestFailed carrying the network code and message. onShowed attaches an
 * interaction listener that forwards clicks, dismissals and impressions to showListener, then
 * shows the ad on the given activity. onDestroy detaches that listener and drops the ad, after
 * which isReady returns false.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

internal class PangleInterstitialAdapter(private val pangleLoadParams: PangleLoadParams) :
    InterstitialAdapter() {

    private val logTag = "Interstitial"

    private var interstitialAd: PAGInterstitialAd? = null

    /**
     * True from the first successful load until onDestroy clears the stored ad, because nothing
     * else in this class resets interstitialAd.
     */
    override fun isReady(): Boolean = interstitialAd != null

    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangle) { "$logTag: onDestroy" }
        // Detaching the listener before dropping the ad stops any later network event from
        // reaching showListener through this adapter.
        interstitialAd?.setAdInteractionListener(null)
        interstitialAd = null
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.pangle) { "$logTag: onLoad" }
        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(
            pangleLoadParams.placementId,
            request,
            createLoadListener(),
        )
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.pangle) { "$logTag: onShowed" }
        // When no ad has been loaded this call does nothing, and no show or failure callback is
        // sent.
        interstitialAd?.let {
            // The interaction listener is attached just before show, so events are forwarded only
            // for ads that were actually shown.
            it.setAdInteractionListener(createInteractionListener())
            it.show(activity)
        }
    }

    private fun createInteractionListener(): PAGInterstitialAdInteractionListener {
        return object : PAGInterstitialAdInteractionListener {
            override fun onAdClicked() {
                XMediatorLogger.debug(Category.pangle) { "$logTag: onAdClicked" }
                showListener?.onClicked()
            }

            override fun onAdDismissed() {
                XMediatorLogger.debug(Category.pangle) { "$logTag: onAdDismissed" }
                showListener?.onDismissed()
            }

            override fun onAdShowed() {
                XMediatorLogger.debug(Category.pangle) { "$logTag: onAdShowed" }
                showListener?.onShowed()
            }
        }
    }

    private fun createLoadListener(): PAGInterstitialAdLoadListener {
        return object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd) {
                XMediatorLogger.info(Category.pangle) { "$logTag: onAdLoaded" }
                interstitialAd = ad
                loadListener?.onLoaded()
            }

            /**
             * Any ad stored by an earlier successful load is left in place, so a failed reload
             * does not change isReady.
             */
            override fun onError(code: Int, message: String) {
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        adapterCode = code,
                        reason = message
                    )
                )
                XMediatorLogger.warning(Category.pangle) { "$logTag: load fail Code: $code Message: $message" }
            }
        }
    }
}
