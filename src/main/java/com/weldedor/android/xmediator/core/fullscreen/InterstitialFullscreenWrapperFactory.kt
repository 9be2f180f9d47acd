/*
 * Builds the wrapper for one interstitial placement, passing it the shared notifier and the
 * auto-loading listener of the FullscreenAds that asked.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.Interstitial
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.fullscreen.interstitial.InterstitialWrapper

/**
 * The interstitial counterpart of RewardedFullscreenWrapperFactory.
 */
internal class InterstitialFullscreenWrapperFactory(
    val eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
) : FullscreenWrapperFactory<Interstitial> {
    /**
     * The ad takes the activity and flags held in DIComponent at this moment, so later changes
     * reach only ads created afterwards; with the default top-activity provider this throws if no
     * activity was ever given.
     */
    override fun create(
        placementId: String,
        autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    ): FullscreenWrapper<Interstitial> =
        InterstitialWrapper(
            placementId = placementId,
            autoLoadingFullscreenListener = autoLoadingFullscreenListener,
            eventNotifier = eventNotifier,
            ad = Interstitial.create(
                DIComponent.activityProvider.provide(),
                placementId,
                DIComponent.test,
                DIComponent.verbose,
            ),
        )
}
