package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.weldedor.android.xmediator.core.internal.AdRequestHandler
import com.weldedor.android.xmediator.core.internal.AdRequestPayload
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.internal.AdUnit
import com.weldedor.android.xmediator.core.internal.BannerContainer
import com.weldedor.android.xmediator.core.internal.BannerMode
import com.weldedor.android.xmediator.core.internal.BannerVisibilitySync
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebugEventReporter
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import com.weldedor.android.xmediator.core.internal.Policies
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.WaterfallLoadedTrackerFactory
import com.weldedor.android.xmediator.core.internal.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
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
) {
    enum class Size(val width: Int, val height: Int) {
        Phone(320, 50),
        Tablet(728, 90),
        Mrec(300, 250),
    }

    interface Listener : LoadListener {
        fun onClicked() {}

        fun onImpression(impressionData: ImpressionData) {}
    }

    var listener: Listener? = null

    val view: View get() = requireNotNull(bannerContainer.view)

    internal var viewable: Viewable? = null

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    private var loadJob: Job? = null
    private var adapter: BannerAdapter? = null
    private val retryTimer = com.weldedor.android.xmediator.core.internal.Timer(scope, requestId)
    private val backoff = (policy as? Policies.Enabled)?.let { com.weldedor.android.xmediator.core.internal.BackoffTimer(it, retryTimer) }

    fun load() {
        if (loadJob?.isActive == true) return
        loadJob = scope.launch {
            when (val result = adRequestHandler.load(null, AdRequestPayload.EMPTY, CustomProperties())) {
                is Either.Error -> {
                    // A failed load is retried with the back-off policy.
                    backoff?.scheduleNext { load() }
                    listener?.onFailedToLoad(result.error.loadError, result.error.loadResult)
                }
                is Either.Success -> {
                    backoff?.cancel()
                    val waterfall = result.value
                    loadedTrackerFactory.createTracker(waterfall)
                    val loaded = waterfall.consume() as? BannerAdapter ?: return@launch
                    adapter?.destroy()
                    adapter = loaded
                    loaded.showListener = ShowListener(waterfall.loadResult)
                    loaded.view?.let { bannerContainer.setContent(it) }
                    listener?.onLoaded(waterfall.loadResult.map())
                }
            }
        }
    }

    /**
     * While the banner is not on screen, a pending retry waits.
     */
    internal fun pause() = retryTimer.pause()

    internal fun resume() = retryTimer.resume()

    fun destroy() {
        loadJob?.cancel()
        adapter?.destroy()
        bannerContainer.destroy()
    }

    private inner class ShowListener(private val loadResult: com.weldedor.android.xmediator.core.internal.InternalLoadResult) : AdapterShowListener {
        override fun onShowed() {}

        override fun onNetworkImpression() {
            debugEventReporter.reportImpression(loadResult, System.currentTimeMillis(), null)
            ImpressionData.from(loadResult.map(), placementId)?.let { listener?.onImpression(it) }
        }

        override fun onClicked() {
            debugEventReporter.reportClick(loadResult, System.currentTimeMillis())
            listener?.onClicked()
        }

        override fun onDismissed() {}

        override fun onFailedToShow(error: AdapterShowError) {}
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
