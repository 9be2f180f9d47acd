/*
 * Fans out fullscreen ad events to a set of listeners, with one listener type per ad kind. Every
 * call is launched on the main context, including adding or removing a listener. So the set is
 * only changed and iterated there, and with the default Dispatchers.Main delivery happens after
 * the calling method returns.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.FullscreenListener
import com.weldedor.android.xmediator.core.api.RewardedAds
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hands the events of all placements' wrappers to the registered listeners, on the main thread, as
 * BannerEventNotifier does for banners.
 */
internal class FullscreenEventNotifier<L : FullscreenListener>(private val mainContext: CoroutineContext = Dispatchers.Main) {

    /**
     * A plain mutable set that depends on all access running on the main context; adding the same
     * listener twice keeps one entry, so it is notified once.
     */
    internal val listeners = mutableSetOf<L>()

    internal fun runOnMainThread(function: () -> Unit) {
        // A new scope for each call; the job is not kept, so callers never wait for delivery.
        CoroutineScope(mainContext).launch { function() }
    }

    fun addListener(listener: L) {
        runOnMainThread { listeners.add(listener) }
    }

    fun removeListener(listener: L) {
        runOnMainThread { listeners.remove(listener) }
    }

    fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnMainThread { listeners.forEach { it.onLoaded(placementId, loadResult) } }
    }

    fun onFailedToShow(placementId: String, error: ShowError) {
        runOnMainThread { listeners.forEach { it.onFailedToShow(placementId, error) } }
    }

    fun onShowed(placementId: String) {
        runOnMainThread { listeners.forEach { it.onShowed(placementId) } }
    }

    fun onClicked(placementId: String) {
        runOnMainThread { listeners.forEach { it.onClicked(placementId) } }
    }

    fun onDismissed(placementId: String) {
        runOnMainThread { listeners.forEach { it.onDismissed(placementId) } }
    }

    /**
     * The impression carries its placement id.
     */
    fun onImpression(impressionData: ImpressionData) {
        runOnMainThread { listeners.forEach { it.onImpression(impressionData.placementId, impressionData) } }
    }
}

/**
 * Limited to rewarded listeners, the only listener type here with onEarnedReward, and delivered on
 * the main context like the other events.
 */
internal fun FullscreenEventNotifier<RewardedAds.Listener>.onEarnedReward(placementId: String) {
    runOnMainThread { listeners.forEach { it.onEarnedReward(placementId) } }
}
