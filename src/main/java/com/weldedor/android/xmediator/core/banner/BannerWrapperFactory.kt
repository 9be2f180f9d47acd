/*
 * Builds BannerWrappers that all share one BannerEventNotifier, creating each Banner with the
 * activity from DIComponent.activityProvider and the DIComponent test and verbose flags.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.weldedor.android.xmediator.core.di.DIComponent

internal class BannerWrapperFactory(private val eventNotifier: BannerEventNotifier) {
    fun create(placementId: String, size: Banner.Size): BannerWrapper =
        BannerWrapper(
            eventNotifier,
            placementId,
            Banner.create(
                DIComponent.activityProvider.provide(),
                placementId,
                size,
                DIComponent.test,
                DIComponent.verbose
            )
        )
}
