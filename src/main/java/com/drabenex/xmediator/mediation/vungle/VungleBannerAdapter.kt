/*
 * Adapts one Vungle banner placement to the BannerAdapter contract. load() picks a context (the
 * application when loadParams asks for it, else the weakly held activity), builds a
 * VungleBannerView of the requested size and loads it with the ad markup. The shared listener
 * forwards load results to loadListener, and impressions and clicks to showListener. destroy()
 * ends the banner through finishAd.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * A Vungle banner view of one placement; the view is published once the banner has loaded.
 */
internal class VungleBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val application: Application,
    private val loadParams: VungleLoadParams,
    private val bannerSize: BannerSize
) : BannerAdapter {

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    /**
     * True because onAdImpression forwards the network's own impression to showListener.
     */
    override var networkImpressionAware: Boolean = true
    private var bannerView: VungleBannerView? = null

    private val listener = object : BaseAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            // The stored bannerView becomes the published view just before onLoaded.
            view = bannerView
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Banner onAdFailedToLoad: ${loadParams.placementId} - ${adError.code} ${adError.message}" }
            // The Vungle code and message are both passed on in the RequestFailed error.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adError.code, reason = adError.message))
        }

        // Start, end and play-failure callbacks are ignored for banners.
        override fun onAdStart(baseAd: BaseAd) = Unit

        override fun onAdImpression(baseAd: BaseAd) {
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            showListener?.onClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) = Unit

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) = Unit
    }

    override fun load() {
        // With useApplicationContextForBanner the banner does not need the activity, so a
        // collected activity fails the load only when that flag is false.
        val context = if (loadParams.useApplicationContextForBanner) application else activityWeakReference.get()
        if (context == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }
        bannerView = VungleBannerView(context, loadParams.placementId, VungleAdSize(bannerSize.width, bannerSize.height)).apply {
            // The listener is attached before load so that every callback of this load is
            // forwarded.
            adListener = listener
            load(loadParams.adMarkup)
        }
    }

    override fun destroy() {
        bannerView?.finishAd()
    }
}
