/*
 * Wraps a loaded waterfall so its ad can be checked for readiness, shown and torn down. Listeners
 * given to the setters are only stored; show attaches them to the adapter that the waterfall's
 * consume returns, just before showing it. Depending on a toggle, show runs on the caller's thread
 * or in a coroutine on the main dispatcher. destroy releases the waterfall, detaches every
 * listener from the released adapter and cancels a show coroutine that has not yet run.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdShowController(
    val waterfall: WaterfallLoaded,
    coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) {
    /**
     * The SupervisorJob keeps a failed show coroutine from cancelling the scope, so later launches
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)

    private var showJob: Job? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null

    val details: LoadedAdDetails
        get() = waterfall.details

    fun clearLoadListener() {
        waterfall.loadable.loadListener = null
    }

    fun clearShowListener() {
        (waterfall.loadable as? Showable)?.showListener = null
    }

    fun isAdReady(): Boolean {
        XMediatorLogger.info(Category("AdShowable"), ShowableLogMessage(ReadyCheckLog))
        // Any loadable that is not an InterstitialAdapter reports false.
        return (waterfall.loadable as? InterstitialAdapter)?.isReady() ?: false
    }

    fun show(activity: Activity) {
        XMediatorLogger.info(Category("AdShowable"), ShowableLogMessage(ShowLog))
        // Listeners are attached to the object consume returns, so setters called after show do
        // not reach this adapter.
        val loadableFullscreen = waterfall.consume()
        (loadableFullscreen as? RewardedAdapter)?.rewardListener = rewardListener
        (loadableFullscreen as? Showable)?.let {
            it.showListener = showListener
            if (XMediatorToggles.showOnMainThread) {
                // The job is kept so that destroy can cancel a dispatched show before it runs.
                showJob = scope.launch {
                    XMediatorLogger.info(Category("AdShowable"), ShowableLogMessage(ShowDispatchLog))
                    it.show(activity)
                }
            } else {
                it.show(activity)
            }
        }
    }

    fun setRewardListener(rewardListener: FullscreenAdListeners.RewardForwarder) {
        this.rewardListener = rewardListener
    }

    fun setShowListener(showListener: FullscreenAdListeners.ShowForwarder) {
        this.showListener = showListener
    }

    fun destroy() {
        with(waterfall.release()) {
            (this as? RewardedAdapter)?.rewardListener = null
            (this as? Showable)?.showListener = null
            loadListener = null
            destroy()
        }
        showJob?.cancel()
    }
}
