/*
 * Implements the publisher's fullscreen ad on top of FullscreenAdLoader and AdShowController. load
 * moves a small state machine from NotRequested or Failed to Loading and runs the loader in a
 * main-dispatcher scope. It ends in Failed, or in Loaded with an AdShowController for the
 * waterfall. show checks the state, marks the ad Used and wires ShowForwarder and RewardForwarder,
 * which repost each adapter event onto the same scope. From there, events reach DebugEventReporter
 * and the publisher's listeners. destroy drops the show controller and cancels the scope, after
 * which posted events no longer run.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A fullscreen ad (interstitial or rewarded) as the publisher holds it.
 */
interface FullscreenAd {
    var loadListener: LoadListener?
    var showListener: ShowListener?
    var rewardListener: RewardListener?

    fun destroy()

    fun isReady(): Boolean

    fun load(customProperties: CustomProperties)

    fun show(activity: Activity)
}

/**
 * One fullscreen ad: it is loaded once, through a waterfall, and shown once. Listeners are told on
 * the main thread.
 */
internal class FullscreenAdController(
    private val requestId: String,
    private val placementId: String,
    private val adType: AdType,
    coroutineDispatchers: CoroutineDispatchers,
    private val logger: AdTypeLogger,
    private val loadedTrackerFactory: WaterfallLoadedTrackerFactory,
    private val fullscreenAdLoader: FullscreenAdLoader,
    private val debugEventReporter: DebugEventReporter,
) : FullscreenAd {
    override var loadListener: LoadListener? = null
    override var showListener: ShowListener? = null
    override var rewardListener: RewardListener? = null

    /**
     * SupervisorJob keeps one failing launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    /**
     * Used is terminal: once show passes its checks, the ad can be neither loaded nor shown again.
     */
    private var state: State = State.NotRequested
    private var showController: AdShowController? = null

    private enum class State { NotRequested, Loading, Loaded, Failed, Used }

    override fun load(customProperties: CustomProperties) {
        // A repeat call while Loading or Loaded is ignored without telling the listener. After
        // Used, the listener gets AlreadyUsed with no load result. A Failed ad may be loaded
        // again.
        when (state) {
            State.Loading, State.Loaded -> return
            State.Used -> {
                loadListener?.onFailedToLoad(LoadError.AlreadyUsed, null)
                return
            }
            State.NotRequested, State.Failed -> state = State.Loading
        }
        logger.log(Level.INFO) { "Loading placement $placementId" }
        // The state is already Loading when the coroutine starts, so a second load that arrives
        // before the result is ignored.
        scope.launch {
            when (val result = fullscreenAdLoader.load(customProperties)) {
                is Either.Error -> {
                    state = State.Failed
                    logger.log(Level.INFO) { "Failed to load: ${result.error.loadError}" }
                    loadListener?.onFailedToLoad(result.error.loadError, result.error.loadResult)
                }
                is Either.Success -> {
                    val waterfall = result.value
                    loadedTrackerFactory.createTracker(waterfall)
                    // The show controller is set before the state becomes Loaded, so Loaded always
                    // comes with a controller.
                    showController = AdShowController(waterfall)
                    state = State.Loaded
                    logger.log(Level.INFO) { "Loaded" }
                    loadListener?.onLoaded(waterfall.loadResult.map())
                }
            }
        }
    }

    /**
     * Loaded alone is not enough; the show controller must also still report the ad as ready.
     */
    override fun isReady(): Boolean = state == State.Loaded && showController?.isAdReady() == true

    override fun show(activity: Activity) {
        // Any refusal returns before the state changes, so the ad keeps its current state.
        val error = when (state) {
            State.NotRequested, State.Failed -> ShowError.NotRequested
            State.Loading -> ShowError.Loading
            State.Used -> ShowError.AlreadyUsed
            State.Loaded -> if (showController?.isAdReady() == true) null else ShowError.NoLongerAvailable
        }
        if (error != null) {
            showListener?.onFailedToShow(error)
            return
        }
        // The state turns Used before the ad shows, so a second show call during display gets
        // AlreadyUsed.
        state = State.Used
        val controller = showController ?: return
        val loadResult = controller.waterfall.loadResult
        // Both listeners are attached before show, so events the adapter fires during show are
        // caught. Each forwarder carries the load result for the debug reports.
        controller.setShowListener(FullscreenAdListeners.ShowForwarder(this, loadResult))
        controller.setRewardListener(FullscreenAdListeners.RewardForwarder(this, loadResult))
        controller.show(activity)
    }

    override fun destroy() {
        showController?.destroy()
        showController = null
        debugEventReporter.reportDestroyed(null)
        // A load still running in the scope is cancelled with it, and no later posted event runs.
        scope.cancel()
    }

    internal fun impression(loadResult: InternalLoadResult) {
        debugEventReporter.reportImpression(loadResult, System.currentTimeMillis(), null)
        // The publisher gets an impression only when ImpressionData.from returns a value for the
        // mapped result, but the debug report is sent either way.
        ImpressionData.from(loadResult.map(), placementId)?.let { showListener?.onImpression(it) }
    }

    internal fun click(loadResult: InternalLoadResult) {
        debugEventReporter.reportClick(loadResult, System.currentTimeMillis())
        showListener?.onClicked()
    }

    internal fun dismiss(loadResult: InternalLoadResult) {
        debugEventReporter.reportClosed(loadResult, System.currentTimeMillis(), 0)
        showListener?.onDismissed()
    }

    internal fun earnReward(loadResult: InternalLoadResult) {
        debugEventReporter.reportEarnedReward(loadResult, System.currentTimeMillis())
        rewardListener?.onEarnedReward()
    }

    /**
     * Whatever thread an adapter calls from, the block runs on the scope's main dispatcher.
     */
    internal fun post(block: () -> Unit) {
        scope.launch { block() }
    }
}

/**
 * The adapter's show events, handed to the controller's listeners on the main thread.
 */
internal object FullscreenAdListeners {
    /**
     * Every event is posted rather than called directly. Showed and failed-to-show go straight to
     * the publisher's listener, while impression, click and dismiss also pass through the
     * controller's debug reporting.
     */
    class ShowForwarder(
        private val controller: FullscreenAdController,
        private val loadResult: InternalLoadResult,
    ) : AdapterShowListener {
        override fun onShowed() = controller.post { controller.showListener?.onShowed() }

        override fun onNetworkImpression() = controller.post { controller.impression(loadResult) }

        override fun onClicked() = controller.post { controller.click(loadResult) }

        override fun onDismissed() = controller.post { controller.dismiss(loadResult) }

        override fun onFailedToShow(error: AdapterShowError) = controller.post {
            // Errors other than ShowFailed still reach the publisher as ShowError.ShowFailed, with
            // a null code and name.
            val showFailed = error as? AdapterShowError.ShowFailed
            controller.showListener?.onFailedToShow(ShowError.ShowFailed(showFailed?.adapterCode, showFailed?.errorName))
        }
    }

    class RewardForwarder(
        private val controller: FullscreenAdController,
        private val loadResult: InternalLoadResult,
    ) : com.drabenex.xmediator.core.domain.rewarded.RewardListener {
        override fun onEarnReward() = controller.post { controller.earnReward(loadResult) }
    }
}

/**
 * The load result as the publisher sees it.
 */
internal fun InternalLoadResult.map(): LoadResult = LoadResult(
    waterfallId,
    instances.map { outcome ->
        val information = outcome.information.let { InstanceInformation(it.id, it.name, it.classname, it.ecpm) }
        // Failure keeps its latency and error, and Success keeps its latency and adapter load
        // info. Unused carries only the instance information.
        when (outcome) {
            is LoadOutcome.Unused -> InstanceResult.Unused(information)
            is LoadOutcome.Failure -> InstanceResult.Failure(information, outcome.latency, outcome.error)
            is LoadOutcome.Success -> InstanceResult.Success(information, outcome.latency, outcome.adapterLoadInfo)
        }
    },
    lifecycleId,
    extras,
)
