/*
 * Loads and shows an ironSource demand-only rewarded video for one instance id and forwards the
 * SDK's callbacks, including the reward, to the mediation listeners. onLoad sets
 * IronSourceRewardedManager as the SDK's rewarded listener, registers this adapter's Listener
 * under the instance id, and then starts a plain load or a payload-based load. Later SDK callbacks
 * arrive as Listener calls routed to loadListener, showListener or rewardListener. onDestroy frees
 * the instance id for another adapter.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

class IronSourceRewardedAdapter(
    private val activityRef: WeakReference<Activity>,
    internal val loadParams: IronSourceLoadParams
) : RewardedAdapter() {
    /**
     * Kept as a field because the manager holds it only weakly; without this reference the
     * registration would lapse once the Listener was collected.
     */
    private val listener = Listener()

    /**
     * Availability is asked of the SDK for this instance id, not tracked here.
     */
    override fun isReady(): Boolean = IronSource.isISDemandOnlyRewardedVideoAvailable(loadParams.instanceId)

    override fun onLoad() {
        IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedManager)
        activityRef.get()?.let { activity ->
            // Only one adapter may be registered per instance id at a time
            if (IronSourceRewardedManager.registerAdapter(loadParams.instanceId, listener)) {
                // With a payload the SDK loads the ad markup; without one it loads by instance id
                // alone.
                if (loadParams.payload != null) {
                    IronSource.loadISDemandOnlyRewardedVideoWithAdm(
                        activity,
                        loadParams.instanceId,
                        loadParams.payload
                    )
                } else {
                    IronSource.loadISDemandOnlyRewardedVideo(activity, loadParams.instanceId)
                }
            } else {
                // Another adapter's listener is still live for this instance id.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "ALREADY_LOADED"))
            }
        } ?: run {
            // The activity is gone, so nothing is loaded, although the SDK listener was already
            // set above.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
        }
    }

    override fun onDestroy() {
        // Has no effect if the stored entry belongs to a different listener, as after a rejected
        // registration.
        IronSourceRewardedManager.unregisterAdapter(loadParams.instanceId, listener)
    }

    override fun onShowed(activity: Activity) {
        IronSource.showISDemandOnlyRewardedVideo(loadParams.instanceId)
    }

    /**
     * Maps SDK callbacks onto mediation events; the instanceId arguments are not read.
     */
    inner class Listener : RewardedAdapterListener {
        override fun onRewardedVideoAdLoadFailed(
            instanceId: String,
            ironSourceError: IronSourceError
        ) {
            XMediatorLogger.warning(Category.ironSource) { "onRewardedVideoAdLoadFailed: ${ironSourceError.errorMessage} - $loadParams" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    ironSourceError.errorCode,
                    reason = ironSourceError.errorMessage
                )
            )
        }

        override fun onRewardedVideoAdShowFailed(
            instanceId: String,
            ironSourceError: IronSourceError
        ) {
            XMediatorLogger.warning(Category.ironSource) { "onRewardedVideoAdShowFailed: ${ironSourceError.errorMessage} - $loadParams" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(ironSourceError.errorCode))
        }

        override fun onRewardedVideoAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        override fun onRewardedVideoAdClosed(instanceId: String) {
            showListener?.onDismissed()
        }

        override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
            loadListener?.onLoaded()
        }

        override fun onRewardedVideoAdOpened(instanceId: String) {
            showListener?.onShowed()
        }

        /**
         * Only this callback reaches rewardListener, and it is separate from the close callback,
         * so the reward and the dismissal arrive as distinct events.
         */
        override fun onRewardedVideoAdRewarded(instanceId: String) {
            rewardListener?.onEarnReward()
        }
    }
}
