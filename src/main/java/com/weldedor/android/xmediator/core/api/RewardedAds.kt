/*
 * Passes readiness checks and loads straight through to the rewarded FullscreenAds. Show results
 * reach callers only as listener events: a failed show becomes onFailedToShow on the shared
 * notifier, and a successful show reports nothing here.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

/**
 * Public API for rewarded ads, as InterstitialAds is for interstitials; a failed show reaches the
 * listeners.
 */
public class RewardedAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val rewardedAds: FullscreenAds<Rewarded>
) {
    /**
     * Adds the reward event to the fullscreen events, so one listener receives the events of every
     * rewarded placement.
     */
    public interface Listener : FullscreenListener {
        public fun onEarnedReward(placementId: String)
    }

    public fun isReady(): Boolean = rewardedAds.isReady()

    public fun isReady(placementId: String): Boolean = rewardedAds.isReady(placementId)

    public fun load(placementId: String) {
        rewardedAds.load(placementId)
    }

    public fun addListener(listener: Listener) {
        eventNotifier.addListener(listener)
    }

    public fun removeListener(listener: Listener) {
        eventNotifier.removeListener(listener)
    }

    public fun show(activity: Activity) {
        val result = rewardedAds.show(activity)
        // This show has no placement id to report, so the failure is sent with an empty placement
        // id.
        if (result is Either.Error) eventNotifier.onFailedToShow("", result.error)
    }

    public fun show(placementId: String, activity: Activity) {
        val result = rewardedAds.show(placementId, activity)
        if (result is Either.Error) eventNotifier.onFailedToShow(placementId, result.error)
    }
}
