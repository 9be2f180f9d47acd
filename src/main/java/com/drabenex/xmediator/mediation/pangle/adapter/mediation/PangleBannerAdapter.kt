/*
 * Loads a Pangle banner for one placement at the size given by BannerSize and hands it to the
 * mediation layer as a View. load starts the request with a new load listener. When the network
 * answers, onAdLoaded attaches an interaction listener, stores the banner view and the ad, then
 * reports success. onError instead turns the network code and message into a RequestFailed error.
 * After that, click, dismiss and show events go to showListener, and destroy releases whatever ad
 * a completed load stored.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

internal class PangleBannerAdapter(
    private val pangleLoadParams: PangleLoadParams,
    private val bannerSize: BannerSize
) :
    BannerAdapter {

    override var loadListener: LoadableListener? = null

    private var adView: View? = null
    /**
     * Backed by adView, and the getter and setter only read and write that field, so onAdLoaded
     * setting the view and destroy clearing it both pass through here.
     */
    override var view: View?
        get() = adView
        set(value) {
            adView = value
        }
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = true

    private val logTag = "Banner"
    private var bannerAd: PAGBannerAd? = null

    override fun destroy() {
        XMediatorLogger.debug(Category.pangle) { "$logTag: onDestroy" }
        // Does nothing before a successful load, since bannerAd stays null until onAdLoaded runs.
        bannerAd?.destroy()
        view = null
    }

    override fun load() {
        XMediatorLogger.debug(Category.pangle) { "$logTag: onLoad" }
        val request = PAGBannerRequest(createBannerSize())
        PAGBannerAd.loadAd(
            pangleLoadParams.placementId,
            request,
            createAdLoadListener(),
        )
    }

    private fun createBannerSize(): PAGBannerSize {
        // Width and height are copied unchanged, so a BannerSize of 320 by 50 produces a
        // PAGBannerSize of 320 by 50.
        return PAGBannerSize(bannerSize.width, bannerSize.height)
    }

    /**
     * showListener is read each time an event fires, not when this listener is built, so a show
     * listener assigned after loading still gets clicks, dismissals and impressions; while it is
     * null, events are only logged.
     */
    private fun createInteractionListener(): PAGBannerAdInteractionListener {
        return object : PAGBannerAdInteractionListener {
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

    private fun createAdLoadListener(): PAGBannerAdLoadListener {
        return object : PAGBannerAdLoadListener {
            /**
             * The network code and message pass through unchanged; a null message yields a
             * RequestFailed with a null reason.
             */
            override fun onError(code: Int, error: String?) {
                XMediatorLogger.warning(Category.pangle) { "$logTag: load fail Code: $code Message: $error" }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        adapterCode = code,
                        reason = error
                    )
                )
            }

            override fun onAdLoaded(ad: PAGBannerAd) {
                XMediatorLogger.info(Category.pangle) { "$logTag: onAdLoaded" }
                // Stores the ad so destroy can release it, and exposes its view through view,
                // before the load is reported, so a listener that reads view finds it.
                ad.setAdInteractionListener(createInteractionListener())
                view = ad.getBannerView()
                bannerAd = ad
                loadListener?.onLoaded()
            }
        }
    }
}
