// Stand-in: ironSource demand-only listeners (com.ironsource.mediationsdk, not served); see IronSource.kt.
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError

interface ISDemandOnlyInterstitialListener {
    fun onInterstitialAdReady(instanceId: String)
    fun onInterstitialAdLoadFailed(instanceId: String, ironSourceError: IronSourceError)
    fun onInterstitialAdOpened(instanceId: String)
    fun onInterstitialAdClosed(instanceId: String)
    fun onInterstitialAdShowFailed(instanceId: String, ironSourceError: IronSourceError)
    fun onInterstitialAdClicked(instanceId: String)
}

interface ISDemandOnlyRewardedVideoListener {
    fun onRewardedVideoAdLoadSuccess(instanceId: String)
    fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError)
    fun onRewardedVideoAdOpened(instanceId: String)
    fun onRewardedVideoAdClosed(instanceId: String)
    fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError)
    fun onRewardedVideoAdClicked(instanceId: String)
    fun onRewardedVideoAdRewarded(instanceId: String)
}

interface ISDemandOnlyBannerListener {
    fun onBannerAdLoaded(instanceId: String)
    fun onBannerAdLoadFailed(instanceId: String, ironSourceError: IronSourceError)
    fun onBannerAdShown(instanceId: String)
    fun onBannerAdClicked(instanceId: String)
    fun onBannerAdLeftApplication(instanceId: String)
}
