/*
 * Builds an AdController for one ad placement, picking the loader by ad type. Only a banner
 * request uses the stored banner size; interstitial and rewarded requests ignore it. Every other
 * constructor value passes through to the controller as is.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

import java.lang.ref.WeakReference

internal class AdControllerFactory(
    private val uuid: String,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity?>,
    private val adType: AdType,
    private val bannerSize: Banner.Size?,
    private val dispatchers: CoroutineDispatchers,
    private val cachingMediationNetworkWrapperProvider: MediationNetworkWrapperProvider
) {

    fun build(): AdController {

        // The when covers all three AdType values, so a new ad type will not compile until it gets
        // a loader here. A banner with a null size throws IllegalStateException from error, so no
        // controller is built.
        val loadableFactory: LoadableFactory = when (adType) {
            AdType.BANNER -> BannerAdapterLoader(bannerSize ?: error("Banner size should not be null"))
            AdType.INTERSTITIAL -> InterstitialAdapterLoader()
            AdType.REWARDED -> RewardedAdapterLoader()
        }

        return AdController(
            uuid = uuid,
            cachingMediationNetworkWrapperProvider = cachingMediationNetworkWrapperProvider,
            dispatchers = dispatchers,
            application = application,
            activityWeakReference = activityWeakReference,
            loadableFactory = loadableFactory,
            timeProvider = DependencyContainer.timeProvider()
        )
    }
}
