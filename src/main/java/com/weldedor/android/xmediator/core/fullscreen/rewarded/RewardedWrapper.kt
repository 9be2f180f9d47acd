/*
 * Adapts a Rewarded ad to the FullscreenWrapper contract by installing a listener on it at
 * construction. Each ad callback is forwarded to the auto-loading listener, to the event notifier,
 * or to both. The auto-loading listener learns of loads, load failures, dismissals and show
 * failures. The notifier receives placement-tagged events, including earned rewards. The remaining
 * methods delegate directly to the wrapped ad.
 */
package com.weldedor.android.xmediator.core.fullscreen.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper
import com.weldedor.android.xmediator.core.fullscreen.onEarnedReward

internal class RewardedWrapper(
    placementId: String,
    autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    eventNotifier: FullscreenEventNotifier<RewardedAds.Listener>,
    override val ad: Rewarded,
) : FullscreenWrapper<Rewarded> {
    init {
        // Setting the listener replaces any one the ad already had, so the routing below applies
        // from construction onward.
        ad.listener =
            object : Rewarded.Listener {
                override fun onClicked() =
                    eventNotifier.onClicked(
                        placementId = placementId,
                    )

                override fun onDismissed() {
                    // On dismissal the auto-loading listener is told first, then the notifier with
                    // the placement id.
                    autoLoadingFullscreenListener.onDismissed()
                    eventNotifier.onDismissed(
                        placementId = placementId,
                    )
                }

                override fun onEarnedReward() {
                    // Rewards are reported only to the notifier; the auto-loading listener is not
                    // involved.
                    eventNotifier.onEarnedReward(
                        placementId = placementId,
                    )
                }

                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                    // Load errors stop here: the notifier is not told, and neither loadError nor
                    // the optional loadResult is passed on.
                    autoLoadingFullscreenListener.onFailedToLoad()
                }

                override fun onFailedToShow(showError: ShowError) {
                    // Show failures reach both receivers, and only the notifier gets the ShowError
                    // itself.
                    autoLoadingFullscreenListener.onFailedToShow()
                    eventNotifier.onFailedToShow(
                        placementId = placementId,
                        error = showError,
                    )
                }

                // Impression data is passed on as is, with no placement id attached.
                override fun onImpression(impressionData: ImpressionData) =
                    eventNotifier.onImpression(
                        impressionData = impressionData,
                    )

                override fun onLoaded(loadResult: LoadResult) {
                    // A successful load is reported to the auto-loading listener first, then to
                    // the notifier along with the same loadResult.
                    autoLoadingFullscreenListener.onLoaded(loadResult)
                    eventNotifier.onLoaded(
                        placementId = placementId,
                        loadResult = loadResult,
                    )
                }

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
