/*
 * Builds a RewardedWrapper for one placement, creating its Rewarded ad from the activity, test
 * flag and verbose flag that DIComponent provides, and handing it this factory's notifier.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.Rewarded
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.fullscreen.rewarded.RewardedWrapper

internal class RewardedFullscreenWrapperFactory(
    val eventNotifier: FullscreenEventNotifier<RewardedAds.Listener>,
) : FullscreenWrapperFactory<Rewarded> {
    /**
     * Each call creates a fresh Rewarded ad. The notifier is shared by every wrapper this factory
     * makes, while the auto-loading listener belongs to this call only.
     */
    override fun create(
        placementId: String,
        autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    ): FullscreenWrapper<Rewarded> =
        RewardedWrapper(
            placementId = placementId,
            autoLoadingFullscreenListener = autoLoadingFullscreenListener,
            eventNotifier = eventNotifier,
            ad = Rewarded.create(
                DIComponent.activityProvider.provide(),
                placementId,
                DIComponent.test,
                DIComponent.verbose,
            ),
        )
}
