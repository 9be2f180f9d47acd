/*
 * Connects Unity Ads fullscreen loading and showing to the mediator's RewardedAdapter callbacks.
 * onLoad first reserves a key in a registry shared by every instance, then calls UnityAds.load.
 * That key is either the placement id or this instance's random request id, depending on the flag.
 * The load listener records readiness and forwards the result. onShowed hands the show call to the
 * main thread, and the show listener turns Unity callbacks into showed, clicked, reward and
 * dismissed events. onDestroy releases whichever key this instance still owns.
 */
package com.drabenex.xmediator.mediation.unity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.unity.utils.PlacementsInUse
import com.drabenex.xmediator.mediation.unity.utils.unity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import java.util.UUID

internal class UnityFullscreenAdapter(
    private val loadParams: UnityLoadParams,
    private val unityFullscreenUniqueRequestIdEnabled: Boolean,
) : RewardedAdapter() {

    /**
     * Set only by the load callback; nothing in this class sets it back to false after a show.
     */
    private var loaded = false
    /**
     * Fixed for the life of the instance, so the load options, the show options and the registry
     * key (when the flag is on) all carry the same id.
     */
    private val requestId = UUID.randomUUID().toString()

    private val unityLoadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            XMediatorLogger.info(Category.unity) { "onUnityAdsAdLoaded: $placementId" }
            // Set before notifying, so a listener that calls isReady inside onLoaded already sees
            // true.
            loaded = true
            loadListener?.onLoaded()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String,
            error: UnityAds.UnityAdsLoadError,
            message: String,
        ) {
            XMediatorLogger.info(Category.unity) { "onUnityAdsFailedToLoad: $placementId - ${error.name} - $message" }
            // The registry key taken in onLoad is not released here; only onDestroy releases it.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = error.name))
        }
    }

    private val unityShowListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState,
        ) {
            // Only a completed view grants the reward, so a skipped view dismisses without a
            // reward; the reward is delivered before the dismiss event.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                rewardListener?.onEarnReward()
            }
            showListener?.onDismissed()
        }

        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String,
        ) {
            XMediatorLogger.warning(Category.unity) { "onUnityAdsShowFailure: $placementId - ${error.name} - $message" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = error.name))
        }

        override fun onUnityAdsShowStart(placementId: String) {
            showListener?.onShowed()
        }

        override fun onUnityAdsShowClick(placementId: String) {
            showListener?.onClicked()
        }
    }

    /**
     * Tags the load with requestId so that createAdShowOptions can later refer to the same loaded
     * object.
     */
    private fun createAdLoadOptions(): UnityAdsLoadOptions {
        XMediatorLogger.info(Category.unity) { "createAdLoadOptions: $requestId" }

        val options = UnityAdsLoadOptions()
        options.setObjectId(requestId)
        return options
    }

    private fun createAdShowOptions(): UnityAdsShowOptions {
        XMediatorLogger.info(Category.unity) { "createAdShowOptions: $requestId" }

        val options = UnityAdsShowOptions()
        options.setObjectId(requestId)
        return options
    }

    override fun onDestroy() {
        // Removes the placement id or request id from the used ones
        if (placementsInUse.isSameInstance(loadParams.placementId, this)) {
            placementsInUse.remove(loadParams.placementId)
        }
        if (placementsInUse.isSameInstance(requestId, this)) {
            placementsInUse.remove(requestId)
        }
    }

    override fun onLoad() {
        // Rejects the load with ALREADY_LOADED without calling Unity. The check uses the placement
        // id even when the flag-on branch below would register under the request id.
        if (placementsInUse.isInUse(loadParams.placementId)) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_LOADED"))
        } else if (unityFullscreenUniqueRequestIdEnabled) {
            placementsInUse.add(requestId, this)
            UnityAds.load(loadParams.placementId, createAdLoadOptions(), unityLoadListener)
        } else {
            placementsInUse.add(loadParams.placementId, this)
            UnityAds.load(loadParams.placementId, unityLoadListener)
        }
    }

    override fun isReady(): Boolean {
        return loaded
    }

    override fun onShowed(activity: Activity) {
        // The Unity show call is posted to the main looper rather than run on the calling thread.
        Handler(Looper.getMainLooper()).post { showAd(this, activity) }
    }

    companion object {
        /**
         * Held in the companion, so one registry spans all adapter instances in the process.
         */
        private val placementsInUse: PlacementsInUse<UnityFullscreenAdapter> = PlacementsInUse()

        /**
         * Chooses the show overload that matches the load branch: with options carrying requestId
         * when the flag is on, and the plain call otherwise.
         */
        private fun showAd(adapter: UnityFullscreenAdapter, activity: Activity) {
            if (adapter.unityFullscreenUniqueRequestIdEnabled) {
                UnityAds.show(
                    activity,
                    adapter.loadParams.placementId,
                    adapter.createAdShowOptions(),
                    adapter.unityShowListener,
                )
            } else {
                UnityAds.show(
                    activity,
                    adapter.loadParams.placementId,
                    adapter.unityShowListener,
                )
            }
        }
    }
}
