/*
 * Exposes AppLovin as a mediation network. Each ad-creation call first refreshes consent through
 * ApplovinInitializer, then parses the raw params into load params. On success it wraps a new
 * banner, interstitial or rewarded adapter built on the shared ApplovinInitializer.appLovinSdk.
 * initialize and isInitialized parse init params instead and delegate to the same
 * ApplovinInitializer object that the MAX network class uses. Parsing failures come back as Either
 * errors, so no adapter is built from invalid params.
 */
package com.drabenex.xmediator.mediation.applovin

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
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import java.lang.ref.WeakReference

class XMediatorAppLovinMediationNetwork : MediationNetwork {

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {

        // Consent is updated before the params are parsed, so it is applied even when parsing then
        // fails.
        ApplovinInitializer.updateConsent(params, application, Category.appLovin)

        // Generic arguments are erased, so this cast checks only that params is a Map, and a value
        // that is not a String is not rejected here.
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                AppLovinBannerAdapter(
                    ApplovinInitializer.appLovinSdk,
                    result.value,
                    application,
                    bannerSize
                )
            )
        }
    }

    /**
     * Built like the banner adapter but without a size, and the adapter receives the Application
     * before the shared SDK instance.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        ApplovinInitializer.updateConsent(params, application, Category.appLovin)
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                AppLovinInterstitialAdapter(
                    application,
                    ApplovinInitializer.appLovinSdk,
                    result.value
                )
            )
        }
    }

    /**
     * The rewarded adapter gets only the shared SDK and the load params, so the application is
     * used here just for the consent update.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        ApplovinInitializer.updateConsent(params, application, Category.appLovin)
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                AppLovinRewardedAdapter(
                    ApplovinInitializer.appLovinSdk,
                    result.value
                )
            )
        }
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        ApplovinInitializer.updateConsent(params, applicationContext, Category.appLovin)
        // Init params go through AppLovinInitParams.createFrom, a different parser from the
        // load-params one used by the ad-creation methods.
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinInitParams.createFrom(params as Map<String, String>)) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                // ApplovinInitializer.initialize runs only after the params parse, and
                // success(Unit) is returned without using anything it returns.
                ApplovinInitializer.initialize(applicationContext, result.value)
                success(Unit)
            }
        }
    }

    /**
     * Unlike the other entry points, this does not update consent; it parses the same init params
     * and returns ApplovinInitializer's Either as is.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinInitParams.createFrom(params as Map<String, String>)) {
            is Either.Error -> error(result.error)
            is Either.Success -> ApplovinInitializer.isInitialized(result.value)
        }
    }
}
