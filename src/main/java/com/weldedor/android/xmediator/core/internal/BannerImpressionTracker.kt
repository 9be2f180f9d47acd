/*
 * Chooses how a loaded banner's impression is detected and sends the outcome to logging and the
 * notifier. track stores the delegate and picks a NetworkImpressionHandler or an AutoloadOwner,
 * based on the load result's viewability configuration and a per-network toggle. It keeps the
 * chosen handler in impressionHandler and starts it. On success it builds impression data from the
 * waterfall's load result, finishes the notifier and forwards the data to the delegate. On failure
 * it logs a warning and, only when a toggle allows it, finishes the notifier and reports a show
 * error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.networkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.ImpressionResult.ImpressionFailure
import com.weldedor.android.xmediator.core.internal.ImpressionResult.ImpressionSuccess
import kotlinx.coroutines.CoroutineScope

internal class BannerImpressionTracker(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val placementId: String,
    private val waterfallLoaded: WaterfallLoaded,
    private val adNotifier: AdNotifier,
    private val uuid: String,
    private val adTypeLogger: AdTypeLogger,
    private val appVisibilityState: AppVisibilityState = AppVisibilityState()
) {

    /**
     * Set at the start of track, before the handler starts, so handleSuccess notifies the delegate
     * given to the latest track call.
     */
    var impressionDelegate: ImpressionDelegate? = null

    /**
     * Holds the handler chosen by the most recent track call.
     */
    var impressionHandler: ImpressionHandler? = null

    private fun handleFailure(failure: ImpressionFailure) {
        adTypeLogger.log(Level.WARN) {
            "banner:${placementId} error ${failure.message}"
                .formatLog()
                .formatUUIDLog()
        }
        // When this toggle is off, a failure is only logged: the notifier is neither finished nor
        // given an error.
        if (XMediatorToggles.bannerImpressionErrorEnabled) {
            adNotifier.finish()
            adNotifier.notifyError(ShowError.ShowFailed(failure.code))
        }
    }

    private fun handleSuccess() {
        val impressionData = ImpressionData.from(
            loadResult = waterfallLoaded.loadResult.map(),
            placementId = placementId,
        )

        adTypeLogger.log(Level.INFO) {
            "banner:${placementId} impression $impressionData"
                .formatLog()
                .formatUUIDLog()
        }
        // The notifier is finished and told of the impression even when ImpressionData.from
        // returns null; in that case only the delegate call is skipped.
        adNotifier.finish()
        adNotifier.onImpressionTracked()
        impressionData?.let {
            impressionDelegate?.notifyImpression(it)
        }
    }

    fun track(viewable: Viewable, delegate: ImpressionDelegate) {
        this.impressionDelegate = delegate

        val loadResult = waterfallLoaded.loadResult
        // The elvis operator binds tighter than ||, so this reads (useNetworkCallback ?: false) ||
        // toggle. A null configuration therefore still selects the network callback when the
        // toggle for this network name is on.
        val needsToUseNetworkCallback =
            loadResult.viewabilityConfiguration
                ?.useNetworkCallback
                ?: false ||
                    XMediatorToggles.trackNetworkSdkBannerImpressionEnabled(loadResult.networkName)

        val handler = when {
            // Because && short-circuits, the cast to BannerAdapter is evaluated only when the
            // network callback is wanted.
            needsToUseNetworkCallback && (waterfallLoaded.loadable as BannerAdapter).networkImpressionAware -> NetworkImpressionHandler(
                coroutineScope,
                viewable,
                uuid
            )

            else -> AutoloadOwner(
                coroutineDispatchers,
                coroutineScope,
                viewable,
                loadResult.viewabilityConfiguration ?: ImpressionConfig.DEFAULT,
                uuid,
                appVisibilityState
            )
        }

        // Stored before start so the handler can be reached through impressionHandler even if the
        // result callback runs during start.
        impressionHandler = handler
        handler.start { result ->
            when (result) {
                is ImpressionSuccess -> handleSuccess()
                is ImpressionFailure -> handleFailure(result)
            }
        }
    }
}
