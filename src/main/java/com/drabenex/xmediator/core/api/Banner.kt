/*
 * Loads banner ads for one placement and shows the winning network's view in a container. load
 * runs as a coroutine on the main dispatcher. A failure schedules a retry through the back-off
 * timer, but only under an enabled policy. A success replaces the previous network banner and
 * impression tracker with new ones. The inner ShowListener receives each loaded ad's events and
 * turns clicks and impressions into debug reports and publisher callbacks. pause and resume act on
 * the retry timer, and destroy cancels all work and frees the adapter and container.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.weldedor.android.xmediator.core.internal.AdNotifier
import com.weldedor.android.xmediator.core.internal.AdRequestHandler
import com.weldedor.android.xmediator.core.internal.AdRequestPayload
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.internal.AdUnit
import com.weldedor.android.xmediator.core.internal.BannerContainer
import com.weldedor.android.xmediator.core.internal.BannerImpressionTracker
import com.weldedor.android.xmediator.core.internal.BannerMode
import com.weldedor.android.xmediator.core.internal.BannerTrackerFactory
import com.weldedor.android.xmediator.core.internal.BannerViewable
import com.weldedor.android.xmediator.core.internal.BannerVisibilitySync
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebugEventReporter
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import com.weldedor.android.xmediator.core.internal.ImpressionDelegate
import com.weldedor.android.xmediator.core.internal.NetworkImpressionHandler
import com.weldedor.android.xmediator.core.internal.Policies
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.WaterfallLoadedTrackerFactory
import com.weldedor.android.xmediator.core.internal.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A banner ad of one placement: load puts the winning network's view into [view].
 */
class Banner internal constructor(
    private val placementId: String,
    private val requestId: String,
    private val bannerContainer: BannerContainer,
    private val adRequestHandler: AdRequestHandler,
    private val mode: BannerMode,
    private val visibilitySync: BannerVisibilitySync,
    coroutineDispatchers: CoroutineDispatchers,
    private val adUnit: AdUnit,
    private val policy: Policies,
    private val loadedTrackerFactory: WaterfallLoadedTrackerFactory,
    private val logger: AdTypeLogger,
    private val debugEventReporter: DebugEventReporter,
    private val trackerFactory: BannerTrackerFactory,
) {
    enum class Size(val width: Int, val height: Int) {
        Phone(320, 50),
        Tablet(728, 90),
        Mrec(300, 250),
    }

    /**
     * Both callbacks have empty bodies, so a publisher overrides only the ones it needs.
     */
    interface Listener : LoadListener {
        fun onClicked() {}

        fun onImpression(impressionData: ImpressionData) {}
    }

    var listener: Listener? = null

    /**
     * Throws IllegalArgumentException if the container holds no view.
     */
    val view: View get() = requireNotNull(bannerContainer.view)

    /**
     * Taken once, from the container's view at construction. When the container had no view this
     * is null, and load then starts no viewability tracking.
     */
    internal var viewable: Viewable? = bannerContainer.view?.let(::BannerViewable)

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so a later load can still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    private var loadJob: Job? = null
    private var adapter: BannerAdapter? = null
    private var tracker: BannerImpressionTracker? = null
    private val retryTimer = com.weldedor.android.xmediator.core.internal.Timer(scope, requestId)
    /**
     * Exists only under an enabled policy. With any other policy, backoff is null and a failed
     * load schedules no retry.
     */
    private val backoff = (policy as? Policies.Enabled)?.let { com.weldedor.android.xmediator.core.internal.BackoffTimer(it, retryTimer) }

    fun load() {
        // A load called while another is running is dropped, not queued.
        if (loadJob?.isActive == true) return
        loadJob = scope.launch {
            // The request carries an empty payload and empty custom properties.
            when (val result = adRequestHandler.load(null, AdRequestPayload.EMPTY, CustomProperties())) {
                is Either.Error -> {
                    // A failed load is retried with the back-off policy.
                    backoff?.scheduleNext { load() }
                    // A retry calls load again, so the publisher hears of every failed attempt,
                    // not just the first.
                    listener?.onFailedToLoad(result.error.loadError, result.error.loadResult)
                }
                is Either.Success -> {
                    // A success stops any retry still pending.
                    backoff?.cancel()
                    val waterfall = result.value
                    loadedTrackerFactory.createTracker(waterfall)
                    // If the waterfall's ad is not a BannerAdapter, the coroutine ends here. The
                    // previous banner then stays and the listener is not told.
                    val loaded = waterfall.consume() as? BannerAdapter ?: return@launch
                    // The old network banner is destroyed and its impression handler stopped
                    // before the new one replaces it.
                    adapter?.destroy()
                    tracker?.impressionHandler?.stop()
                    adapter = loaded
                    val events = ShowListener(waterfall.loadResult)
                    loaded.showListener = events
                    // If the network gives no view, the container keeps its old content, yet the
                    // listener is still told of the load.
                    loaded.view?.let { bannerContainer.setContent(it) }
                    listener?.onLoaded(waterfall.loadResult.map())
                    // The impression comes from the banner's viewability, or from the network's
                    // own callback where the waterfall's config asks for it.
                    tracker = trackerFactory.create(placementId, requestId, waterfall, events).apply {
                        viewable?.let { track(it, events) }
                    }
                }
            }
        }
    }

    /**
     * While the banner is not on screen, a pending retry waits.
     */
    internal fun pause() = retryTimer.pause()

    /**
     * Acts on the same retry timer that pause holds.
     */
    internal fun resume() = retryTimer.resume()

    /**
     * Stops the running load and any retry before cancelling the scope. Then it stops impression
     * tracking and destroys the network banner and the container.
     */
    fun destroy() {
        loadJob?.cancel()
        backoff?.cancel()
        scope.cancel()
        tracker?.impressionHandler?.stop()
        adapter?.destroy()
        bannerContainer.destroy()
    }

    /**
     * One instance per loaded ad, bound to that load's result so its debug reports name that ad.
     * It serves as the network's show listener, the tracker's notifier and the impression
     * delegate. Show, dismiss and close events do nothing here.
     */
    private inner class ShowListener(private val loadResult: com.weldedor.android.xmediator.core.internal.InternalLoadResult) :
        AdapterShowListener, AdNotifier, ImpressionDelegate {
        override fun onShowed() {}

        /**
         * Passed on only when the current tracker's handler is a NetworkImpressionHandler;
         * otherwise it is dropped.
         */
        override fun onNetworkImpression() {
            (tracker?.impressionHandler as? NetworkImpressionHandler)?.onNetworkImpression()
        }

        /**
         * A network click follows notifyClicked: a debug report stamped with the current time,
         * then the publisher's onClicked.
         */
        override fun onClicked() = notifyClicked()

        override fun onDismissed() {}

        override fun onFailedToShow(error: AdapterShowError) {}

        override fun notifyClicked() {
            debugEventReporter.reportClick(loadResult, System.currentTimeMillis())
            listener?.onClicked()
        }

        override fun notifyShown() {}

        /**
         * A show failure goes only to the debug reporter; the publisher's listener is not told.
         */
        override fun notifyShowFailed(error: ShowError) = notifyError(error)

        override fun notifyClosed() {}

        /**
         * Ends impression tracking by stopping the current tracker's handler.
         */
        override fun finish() {
            tracker?.impressionHandler?.stop()
        }

        override fun notifyError(error: ShowError) {
            debugEventReporter.reportImpressionError(loadResult, System.currentTimeMillis(), error, null)
        }

        override fun onImpressionTracked() {
            debugEventReporter.reportImpression(loadResult, System.currentTimeMillis(), null)
        }

        override fun notifyImpression(impressionData: ImpressionData) {
            listener?.onImpression(impressionData)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(activity: Activity, placementId: String, size: Size, test: Boolean = false, verbose: Boolean = false): Banner {
            if (!DependencyContainer.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            }
            return DependencyContainer.createBanner(activity, placementId, size, test, verbose)
        }
    }
}
