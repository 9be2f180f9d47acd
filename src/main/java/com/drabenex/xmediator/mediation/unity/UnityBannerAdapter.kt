/*
 * Adapts one Unity Ads banner to the mediation BannerAdapter contract. load() builds a BannerView
 * for the placement, at the requested size, inside the weakly held activity and starts it. The
 * shared bannerListener then reports success or failure to loadListener and clicks to
 * showListener. view is set only when a load succeeds, so it is meaningful only after onLoaded.
 * destroy() releases the BannerView if load() created one.
 */
package com.drabenex.xmediator.mediation.unity

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.unity.utils.unity
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.lang.ref.WeakReference

/**
 * Wraps a Unity BannerView: load results go to loadListener, clicks to showListener.
 */
internal class UnityBannerAdapter(
    private val bannerSize: BannerSize,
    private val loadParams: UnityLoadParams,
    private val activityWeakReference: WeakReference<Activity>
) : BannerAdapter {

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    /**
     * False, since none of the Unity callbacks here forward onNetworkImpression to showListener.
     */
    override var networkImpressionAware: Boolean = false
    private var bannerView: BannerView? = null

    private val bannerListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView) {
            // The loaded BannerView becomes view before onLoaded fires, so the listener can read
            // it at once.
            view = bannerAdView
            loadListener?.onLoaded()
        }

        override fun onBannerClick(bannerAdView: BannerView) {
            showListener?.onClicked()
        }

        override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {
            XMediatorLogger.info(Category.unity) { "onBannerFailedToLoad: ${loadParams.placementId} - ${errorInfo.errorMessage}" }
            // Only the error code's enum name travels onward; the Unity message is just logged.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = errorInfo.errorCode.name))
        }

        override fun onBannerLeftApplication(bannerView: BannerView) = Unit
    }

    override fun load() {
        val activity = activityWeakReference.get()
        // The activity is held weakly; if it has been collected, the load fails at once with
        // MISSING_ACTIVITY and no BannerView is made.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }
        bannerView = BannerView(activity, loadParams.placementId, UnityBannerSize(bannerSize.width, bannerSize.height)).apply {
            // The listener is attached before load() so that no result of this load is missed.
            listener = bannerListener
            load()
        }
    }

    override fun destroy() {
        bannerView?.destroy()
    }
}
