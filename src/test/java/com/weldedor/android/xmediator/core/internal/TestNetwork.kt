/*
 * A MediationNetwork that the adapter loader instantiates from its class name, as a waterfall
 * instance names it. Initialization and its check always succeed, while banner and rewarded
 * adapters are refused as unsupported. Only interstitials work: createInterstitialAdapter reads
 * the instance params once and builds an Ad that fills or not. When the SDK calls that Ad's
 * onLoad, it answers through the load listener the adapter base class holds.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference

/**
 * A network of the tests, loaded by its class name as the waterfall names it: its interstitial
 * loads when the instance's params say "fill", and fails with no fill otherwise.
 */
class TestNetwork : MediationNetwork {
    override suspend fun initialize(params: Map<String, Any>, applicationContext: Context, activity: WeakReference<Activity>) = Unit.success()

    /**
     * The network always reports itself initialized, whatever the params.
     */
    override suspend fun isInitialized(params: Map<String, Any>, applicationContext: Context) = true.success()

    /**
     * Banner requests are refused up front, before any adapter is created.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = AdapterLoadError.UnsupportedType.error()

    /**
     * Only a Boolean true under "fill" makes the ad fill; a missing key or the string "true" gives
     * no fill.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = Ad(params["fill"] == true).success()

    /**
     * Rewarded requests are refused up front, before any adapter is created.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = AdapterLoadError.UnsupportedType.error()

    class Ad(private val fill: Boolean) : InterstitialAdapter() {
        override fun onLoad() {
            // The answer goes to loadListener only if one is set. The failure is reported as
            // RequestFailed named "NO_FILL".
            if (fill) loadListener?.onLoaded() else loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "NO_FILL"))
        }

        override fun onShowed(activity: Activity) {
            // Showing reports only onShowed to the show listener.
            showListener?.onShowed()
        }

        override fun onDestroy() {}

        // Readiness is fixed by the fill flag when the adapter is built, whether or not onLoad has
        // run.
        override fun isReady() = fill
    }
}
