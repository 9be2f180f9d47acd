/*
 * Turns the callback-based Unity Ads initialization into a suspending call. initialize starts the
 * SDK inside wrapCallback and returns once the listener built here resumes the continuation with
 * success or an initialization error.
 */
package com.drabenex.xmediator.mediation.unity.utils

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.unity.UnityInitParams
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import kotlin.coroutines.coroutineContext

internal class InitAction {
    suspend fun initialize(applicationContext: Context, initParams: UnityInitParams): Either<AdapterLoadError, Unit> {
        return wrapCallback(coroutineContext) {
            UnityAds.initialize(
                applicationContext,
                initParams.gameId,
                initParams.isTest,
                createInitializationListener(it)
            )
            // Runs right after UnityAds.initialize returns, which may be before the listener has
            // fired.
            UnityAds.setDebugMode(initParams.isVerbose)
        }
    }

    private fun createInitializationListener(it: SafeContinuation<Either<AdapterLoadError, Unit>>): IUnityAdsInitializationListener {
        return object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                it.resume(
                    success(Unit)
                )
            }

            /**
             * The SDK's error kind and message are only logged; on this path the caller receives
             * the generic AdapterLoadError.Initialization.
             */
            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
                XMediatorLogger.error(Category.unity) { "initialization failed with error $error -> $message" }
                // error(...) here resolves to the imported Either builder, not to the error
                // parameter above.
                it.resume(error(AdapterLoadError.Initialization))
            }

        }
    }
}
