/*
 * Adapts an Interstitial ad to the FullscreenWrapper contract by installing a listener on the ad
 * when the wrapper is constructed. Each ad callback is routed to one or both of two receivers. The
 * auto-loading listener hears load, load-failure, dismiss and show-failure outcomes. The event
 * notifier receives events tagged with the placement id. Control calls such as load, show, isReady
 * and destroy pass straight through to the ad.
 */
package com.weldedor.android.xmediator.core.fullscreen.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper

internal class InterstitialWrapper(
    placementId: String,
    autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
    override val ad: Interstitial,
) : FullscreenWrapper<Interstitial> {
    init {
        // Assigning here replaces whatever listener the ad held, so callbacks reach the receivers
        // below only after construction.
        ad.listener =
            object : Interstitial.Listener {
                override fun onClicked() =
                    eventNotifier.onClicked(
                        placementId = placementId,
                    )

                override fun onDismissed() {
                    // The auto-loading listener is told before the notifier, so its reaction runs
                    // before outside listeners see the dismissal.
                    autoLoadingFullscreenListener.onDismissed()
                    eventNotifier.onDismissed(
                        placementId = placementId,
                    )
                }

                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                    // Load failures reach only the auto-loading listener; the notifier gets
                    // nothing, and loadError and loadResult are dropped here.
                    autoLoadingFullscreenListener.onFailedToLoad()
                }

                override fun onFailedToShow(showError: ShowError) {
                    autoLoadingFullscreenListener.onFailedToShow()
                    eventNotifier.onFailedToShow(
                        placementId = placementId,
                        error = showError,
                    )
                }

                // Unlike the other notifier events, impressions are forwarded without the
                // placement id.
                override fun onImpression(impressionData: ImpressionData) =
                    eventNotifier.onImpression(
                        impressionData = impressionData,
                    )

                override fun onLoaded(loadResult: LoadResult) {
                    // The same loadResult goes to both receivers, auto-loading listener first.
                    autoLoadingFullscreenListener.onLoaded(loadResult)
                    eventNotifier.onLoaded(
                        placementId = placementId,
                        loadResult = loadResult,
                    )
                }

                // Clicks, impressions and shows go only to the notifier and never reach the
                // auto-loading listener.
                override fun onShowed() =
                    eventNotifier.onShowed(
                        placementId = placementId,
                    )
            }
    }

    override fun isReady(): Boolean = ad.isReady()

    override fun show(activity: Activity) = ad.show(activity)

    override fun load() = ad.load()

    override fun destroy() = ad.destroy()
}
