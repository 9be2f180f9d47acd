/*
 * Routes ironSource demand-only callbacks to the adapter for the instance id in each callback. The
 * SDK delivers these through a single listener per ad format. The two manager objects are those
 * listeners. Each callback looks up the adapter with getInstance from IronSourceManager and
 * forwards the same arguments unchanged. A callback for an instance id with no adapter is dropped.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

/**
 * How an interstitial adapter hears the SDK's callbacks for its instance id.
 */
interface InterstitialAdapterListener : ISDemandOnlyInterstitialListener

/**
 * The rewarded counterpart of InterstitialAdapterListener, heard through
 * IronSourceRewardedManager.
 */
interface RewardedAdapterListener : ISDemandOnlyRewardedVideoListener

/**
 * The SDK takes one interstitial listener: this one hands each callback to the adapter registered
 * under its instance id.
 */
object IronSourceInterstitialManager : IronSourceManager<InterstitialAdapterListener>(), ISDemandOnlyInterstitialListener {
    override fun onInterstitialAdReady(instanceId: String) {
        getInstance(instanceId)?.onInterstitialAdReady(instanceId)
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
        getInstance(instanceId)?.onInterstitialAdLoadFailed(instanceId, ironSourceError)
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        getInstance(instanceId)?.onInterstitialAdOpened(instanceId)
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        getInstance(instanceId)?.onInterstitialAdClosed(instanceId)
    }

    override fun onInterstitialAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
        getInstance(instanceId)?.onInterstitialAdShowFailed(instanceId, ironSourceError)
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        getInstance(instanceId)?.onInterstitialAdClicked(instanceId)
    }
}

/**
 * Same routing for rewarded video, plus the reward callback, which is forwarded like the others.
 */
object IronSourceRewardedManager : IronSourceManager<RewardedAdapterListener>(), ISDemandOnlyRewardedVideoListener {
    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        getInstance(instanceId)?.onRewardedVideoAdLoadSuccess(instanceId)
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
        getInstance(instanceId)?.onRewardedVideoAdLoadFailed(instanceId, ironSourceError)
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        getInstance(instanceId)?.onRewardedVideoAdOpened(instanceId)
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        getInstance(instanceId)?.onRewardedVideoAdClosed(instanceId)
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
        getInstance(instanceId)?.onRewardedVideoAdShowFailed(instanceId, ironSourceError)
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        getInstance(instanceId)?.onRewardedVideoAdClicked(instanceId)
    }

    /**
     * A reward for an instance id with no adapter is dropped like any other callback, so the
     * adapter must still be registered when the reward arrives.
     */
    override fun onRewardedVideoAdRewarded(instanceId: String) {
        getInstance(instanceId)?.onRewardedVideoAdRewarded(instanceId)
    }
}
