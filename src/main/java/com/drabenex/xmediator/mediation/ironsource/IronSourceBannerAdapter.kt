/*
 * Loads one demand-only ironSource banner for a fixed instance id and relays the SDK's callbacks
 * to the core. load needs a live activity. It builds the banner layout at the requested size,
 * attaches the listener, exposes the layout as view, then starts the load. destroy releases the
 * banner by instance id. Because networkImpressionAware is true, the SDK's shown callback is what
 * reports a network impression.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener
import java.lang.ref.WeakReference

/**
 * A demand-only banner for one instance id: load results go to loadListener, clicks and shows to
 * showListener.
 */
class IronSourceBannerAdapter(
    private val activityRef: WeakReference<Activity>,
    internal val loadParams: IronSourceLoadParams,
    private val bannerSize: BannerSize
) : BannerAdapter {

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    override var networkImpressionAware: Boolean = true

    private val listener = object : ISDemandOnlyBannerListener {
        override fun onBannerAdLoaded(instanceId: String) {
            loadListener?.onLoaded()
        }

        override fun onBannerAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) { "onBannerAdLoadFailed: ${ironSourceError.errorMessage} - $loadParams" }
            // The SDK's numeric error code becomes the load error's code, and its message becomes
            // the reason.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(ironSourceError.errorCode, reason = ironSourceError.errorMessage))
        }

        override fun onBannerAdShown(instanceId: String) {
            showListener?.onNetworkImpression()
        }

        override fun onBannerAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        // Leaving the app is not passed on.
        override fun onBannerAdLeftApplication(instanceId: String) = Unit
    }

    override fun load() {
        val activity = activityRef.get()
        // The activity may have been collected since the adapter was built. The load then fails at
        // once with MISSING_ACTIVITY, and no banner is created.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }
        val layout = IronSource.createBannerForDemandOnly(activity, ISBannerSize(bannerSize.width, bannerSize.height))
        // Attached before the load starts, so no callback for this load arrives without a
        // listener.
        layout.bannerDemandOnlyListener = listener
        // Set before loading, so view is non-null from here on even if the load later fails.
        view = layout
        IronSource.loadISDemandOnlyBanner(activity, layout, loadParams.instanceId)
    }

    override fun destroy() {
        IronSource.destroyISDemandOnlyBanner(loadParams.instanceId)
    }
}
