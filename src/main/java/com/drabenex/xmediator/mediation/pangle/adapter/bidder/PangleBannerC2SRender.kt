/*
 * Wraps an already loaded PAGBannerAd as a BannerAdapter. load reports the ad's price back as a
 * win, signals readiness, attaches an interaction listener and exposes the SDK's banner view.
 * Clicks, shows and dismissals from the SDK are forwarded to whatever showListener is set when
 * each callback fires, and destroy releases the SDK ad.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

class PangleBannerC2SRender(
    private val bannerAd: PAGBannerAd
) : BannerAdapter {
    /**
     * Stays null until load assigns the SDK banner view.
     */
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = true
    val adTypeName = "Banner"

    override fun load() {
        // Same lookup as in the bid: a missing or non-Double price yields null, and that null is
        // still passed to win.
        val ecpm = bannerAd.mediaExtraInfo["price"] as? Double
        // Report the winning price back to Pangle
        bannerAd.win(ecpm)
        loadListener?.onLoaded()
        bannerAd.setAdInteractionListener(createInteractionListener())
        view = bannerAd.bannerView
    }

    private fun createInteractionListener() = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$adTypeName: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$adTypeName: onAdShowed" }
            showListener?.onShowed()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$adTypeName: onAdDismissed" }
            showListener?.onDismissed()
        }
    }

    override fun destroy() {
        bannerAd.destroy()
    }

}
