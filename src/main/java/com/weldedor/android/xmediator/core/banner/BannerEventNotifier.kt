/*
 * Fans banner events out to every registered listener, running registration changes and each
 * dispatch as coroutines on mainContext, which is the main thread by default. Add, remove and
 * dispatch all run there, so the set is only changed and iterated on that context. Callers do not
 * wait for the work to run.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Helps to handle callbacks from subscribed listeners this class is itself a Listener so can be registered on a Banner instance
 */
internal class BannerEventNotifier(private val mainContext: CoroutineContext = Dispatchers.Main) :
    BannerAds.Listener {

    /**
     * A set, so adding the same listener twice keeps one entry and it gets each event once.
     */
    internal val listeners = mutableSetOf<BannerAds.Listener>()

    private fun runOnMainThread(function: () -> Unit) {
        // A fresh scope on every call, with no job kept, so work launched here cannot be cancelled
        // from this class.
        CoroutineScope(mainContext).launch { function() }
    }

    fun addListener(listener: BannerAds.Listener) {
        runOnMainThread { listeners.add(listener) }
    }

    fun removeListener(listener: BannerAds.Listener) {
        runOnMainThread { listeners.remove(listener) }
    }

    override fun onClicked(placementId: String) {
        runOnMainThread { listeners.forEach { it.onClicked(placementId) } }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnMainThread { listeners.forEach { it.onImpression(placementId, impressionData) } }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnMainThread { listeners.forEach { it.onLoaded(placementId, loadResult) } }
    }
}
