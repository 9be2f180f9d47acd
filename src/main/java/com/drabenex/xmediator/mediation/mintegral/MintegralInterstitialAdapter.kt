/*
 * Loads and shows a Mintegral interstitial through a FullScreenCustomAdapter. A static set lets
 * only one instance per unit id load at a time, and the id is released on destroy.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import java.lang.ref.WeakReference

class MintegralInterstitialAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityReference: WeakReference<Activity>,
    private val fullScreenAdapter: FullScreenCustomAdapter
) : InterstitialAdapter() {
    /**
     * Marks that this instance claimed the unit id, so that onDestroy releases only a claim it
     * made itself.
     */
    private var loadStarted = false

    override fun onLoad() {
        val activity = activityReference.get()
        val unitId = loadParams.unitId
        when {
            activity == null -> {
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY")
                )
            }
            // A second adapter for a unit id still held by another instance fails with
            // ALREADY_LOADED instead of loading.
            loadedUnitIds.contains(unitId) -> {
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(errorName = "ALREADY_LOADED")
                )
            }
            else -> {
                // The unit id is claimed before loading starts and stays claimed until onDestroy,
                // even if the load then fails.
                loadStarted = true
                loadedUnitIds.add(unitId)
                loadAdapter(activity)
            }
        }
    }

    /**
     * The show listener is attached only now, right before show.
     */
    override fun onShowed(activity: Activity) {
        fullScreenAdapter.setShowListener(showListener)
        fullScreenAdapter.show()
    }

    /**
     * An instance that never started loading leaves both the set and the full-screen adapter as
     * they are.
     */
    override fun onDestroy() {
        if (loadStarted) {
            loadedUnitIds.remove(loadParams.unitId)
            fullScreenAdapter.destroy()
        }
    }

    override fun isReady(): Boolean = fullScreenAdapter.isReady()

    private fun loadAdapter(activity: Activity) {
        // The listener is attached before load so that the load result reaches this adapter's
        // loadListener.
        fullScreenAdapter.setLoadListener(loadListener)
        fullScreenAdapter.load(activity, loadParams)
    }

    companion object {
        // Unit ids already claimed by an instance, shared across all adapters
        private val loadedUnitIds = hashSetOf<String>()
    }
}
