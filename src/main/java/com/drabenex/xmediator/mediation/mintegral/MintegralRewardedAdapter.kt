/*
 * Drives a rewarded ad through a FullScreenCustomAdapter while allowing at most one in-flight or
 * loaded ad per unit id across all instances. onLoad claims the unit id in a shared set before
 * loading, and onDestroy releases it only if this instance made the claim. onShowed attaches the
 * reward and show listeners just before showing.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import java.lang.ref.WeakReference

internal class MintegralRewardedAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityRef: WeakReference<Activity>,
    private val fullScreenAdapter: FullScreenCustomAdapter,
) : RewardedAdapter() {
    /**
     * Marks that this instance added its unit id to loadedUnitIds, so a second instance rejected
     * with ALREADY_LOADED never removes the id owned by the first when it is destroyed.
     */
    private var loadStarted = false

    private fun loadAd(activity: Activity) {
        fullScreenAdapter.setLoadListener(loadListener)
        fullScreenAdapter.load(activity, loadParams)
    }

    override fun onDestroy() {
        if (loadStarted) {
            MintegralRewardedAdapter.loadedUnitIds.remove(loadParams.unitId)
            fullScreenAdapter.destroy()
        }
    }

    override fun onLoad() {
        val activity = activityRef.get()
        val unitId = loadParams.unitId

        if (activity == null) {
            // The unit id is not claimed on this path, so a later onLoad with a live activity can
            // still proceed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
        } else if (MintegralRewardedAdapter.loadedUnitIds.contains(unitId)) {
            // Only one ad per unit id may be loaded at a time
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_LOADED"))
        } else {
            loadStarted = true
            MintegralRewardedAdapter.loadedUnitIds.add(unitId)
            loadAd(activity)
        }
    }

    override fun onShowed(activity: Activity) {
        fullScreenAdapter.setRewardedListener(rewardListener)
        fullScreenAdapter.setShowListener(showListener)
        fullScreenAdapter.show()
    }

    override fun isReady(): Boolean {
        return fullScreenAdapter.isReady()
    }

    companion object {
        /**
         * Shared by every instance; an id stays here until the instance that added it is
         * destroyed, blocking new loads for that unit until then.
         */
        private val loadedUnitIds = HashSet<String>()
    }
}
