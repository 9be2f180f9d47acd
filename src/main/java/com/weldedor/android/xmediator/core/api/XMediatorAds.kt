/*
 * Holds the SDK's single interstitial, rewarded and banner instances and runs the one-time start.
 * startWith queues the caller's callback and sets up the dependency container under a lock, then
 * runs the initializer outside that lock. finish stores the result and hands it to every queued
 * callback on the main thread. Fullscreen placements retry failed loads through a back-off timer
 * built per placement from the configured policy.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.InterstitialFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.RewardedFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.internal.AlreadyInitializedMessage
import com.weldedor.android.xmediator.core.internal.BackoffTimer
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import com.weldedor.android.xmediator.core.internal.InitCallback
import com.weldedor.android.xmediator.core.internal.MediationCallback
import com.weldedor.android.xmediator.core.internal.Policies
import com.weldedor.android.xmediator.core.internal.Timer
import com.weldedor.android.xmediator.core.internal.XMediatorConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/**
 * The SDK's entry point: start it once, then load and show the ads of any placement through
 * [interstitial] and [getRewarded]. Placements keep themselves loaded once asked for.
 */
public object XMediatorAds {
    private val interstitialNotifier = FullscreenEventNotifier<InterstitialAds.Listener>()
    private val rewardedNotifier = FullscreenEventNotifier<RewardedAds.Listener>()
    /**
     * This is lazy, so the main-thread coroutine scope is created only when the first retry timer
     * needs it.
     */
    private val retryScope by lazy { CoroutineScope(SupervisorJob() + CoroutineDispatchers().main) }

    @JvmStatic
    public val interstitial: InterstitialAds =
        InterstitialAds(interstitialNotifier, FullscreenAds(InterstitialFullscreenWrapperFactory(interstitialNotifier), ::retryTimer))

    private val rewarded: RewardedAds =
        RewardedAds(rewardedNotifier, FullscreenAds(RewardedFullscreenWrapperFactory(rewardedNotifier), ::retryTimer))

    @JvmStatic
    public fun getRewarded(): RewardedAds = rewarded

    private val bannerNotifier = BannerEventNotifier()

    @JvmStatic
    public val banner: BannerAds = BannerAds(bannerNotifier, BannerWrapperFactory(bannerNotifier))

    /**
     * Null until the first start finishes. After that, a repeated startWith answers from it at
     * once.
     */
    private var initResult: InitResult? = null
    private val pendingCallbacks = mutableListOf<(InitResult) -> Unit>()

    /**
     * Starts the SDK with the app key: fetches its configuration and initializes consent, then
     * calls back on the main thread with the result. A later call with the same key starts
     * nothing and gets the same result.
     */
    @JvmStatic
    @JvmOverloads
    public fun startWith(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit = {},
    ) {
        synchronized(this) {
            if (DependencyContainer.isInitialized()) {
                XMediatorLogger.info(Category.initialization, AlreadyInitializedMessage)
                // The SDK is already started. If the start has finished, the stored result is
                // delivered on the main thread. If it is still running, the callback is queued for
                // finish. Either way, this call's settings and key are ignored.
                initResult?.let { result -> runOnMain { initCallback(result) } } ?: pendingCallbacks.add(initCallback)
                return
            }
            // Queued before the initializer runs, so an early result still finds the callback in
            // the list.
            pendingCallbacks.add(initCallback)
            DIComponent.test = initSettings.test
            DIComponent.verbose = initSettings.verbose
            DIComponent.topActivityProvider.start(activity)
            DependencyContainer.initialize(activity.application, appKey, initSettings.clientVersion, OkHttpClient())
        }
        // Runs outside the lock, so neither finish nor a concurrent startWith waits on it.
        DependencyContainer.createSdkInitializer(activity, initSettings.test, initSettings.verbose)
            .init(initSettings, object : InitCallback {
                override fun onSuccess() = finish(InitResult.Success)

                override fun onFailure(error: InitResult.Error) = finish(error)
            }, object : MediationCallback {})
    }

    private fun finish(result: InitResult) {
        // The list is copied and cleared under the lock, then run outside it. A callback that
        // calls startWith again therefore gets the stored result instead of joining this batch.
        val callbacks = synchronized(this) {
            initResult = result
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        runOnMain { callbacks.forEach { it(result) } }
    }

    private fun runOnMain(block: () -> Unit) {
        // Posting defers the block to a later main-loop turn, even when the caller is already on
        // the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Retries of a placement's failed loads follow the back-off policy of the configuration.
     */
    private fun retryTimer(placementId: String): BackoffTimer? =
        (XMediatorConfig.defaultPolicy as? Policies.Enabled)?.let { BackoffTimer(it, Timer(retryScope, placementId)) }
}
