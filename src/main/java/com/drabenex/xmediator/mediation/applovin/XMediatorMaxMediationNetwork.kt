/*
 * Exposes AppLovin MAX both as a mediation network and as a client-side bidder. Mediation calls
 * store the caller's activity reference in the companion object and refresh consent with that
 * activity while it is alive, or else with the given context. They then parse params through
 * MaxParamParser into a MAX banner, interstitial or rewarded adapter. Bidder calls depend on that
 * stored activity: they wrap a MAX biddable ad built on ApplovinInitializer.appLovinSdk in
 * MaxClientBidderAdapter, and they fail when no activity is held. initialize and isInitialized
 * also reset the destroy flags from params before parsing MAX init params.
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
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.max.MaxBannerAdapter
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitialAdapter
import com.drabenex.xmediator.mediation.applovin.max.MaxParamParser
import com.drabenex.xmediator.mediation.applovin.max.MaxRewardedAdapter
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxClientBidderAdapter
import com.drabenex.xmediator.mediation.applovin.utils.max
import java.lang.ref.WeakReference

internal class XMediatorMaxMediationNetwork :
    ClientBidderNetwork, MediationNetwork {

    /**
     * Destroy flags for banner and fullscreen ads, set from the presence of the
     * "adapter_max_destroy_banner" and "adapter_max_destroy_fullscreen" params.
     */
    companion object {
        /**
         * As companion fields, these values are shared by every instance and are overwritten
         * whenever any instance reads new params.
         */
        internal var destroyBanner = false
        internal var destroyFullscreen = false
        const val NO_ECPM_ERROR = 100002
        /**
         * Only a weak reference is held, so the activity can still be collected; currentActivity
         * then returns null and bidder creation fails.
         */
        private var activityReference: WeakReference<Activity>? = null
    }

    /**
     * Only key presence counts, so a key mapped to "false" still sets its flag, while a missing
     * key resets it to false.
     */
    private fun readDestroyFlags(params: Map<String, Any?>) {
        destroyBanner = params.containsKey("adapter_max_destroy_banner")
        destroyFullscreen = params.containsKey("adapter_max_destroy_fullscreen")
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Each call replaces the stored reference, so later bidder adapters use the activity from
        // the most recent create or initialize call.
        activityReference = activityWeakReference
        // resolveContext reads the reference just stored, so consent uses this activity if it is
        // still alive and the application otherwise.
        ApplovinInitializer.updateConsent(params, resolveContext(application), Category.max)
        return when (val result = MaxParamParser.toBannerParams(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(MaxBannerAdapter(result.value))
        }
    }

    /**
     * Bidder configs carry no activity, so this relies on one stored earlier; if none was stored
     * or it was collected, the result is AdapterLoadError.Unexpected.
     */
    override suspend fun createBannerBidderAdapter(config: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        currentActivity()?.let { activity ->
            success(MaxClientBidderAdapter(MaxBiddableBanner(config, activity, ApplovinInitializer.appLovinSdk), config.bidSlot))
        } ?: error(AdapterLoadError.Unexpected)

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        activityReference = activityWeakReference
        ApplovinInitializer.updateConsent(params, resolveContext(application), Category.max)
        return when (val result = MaxParamParser.toInterstitialParams(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(MaxInterstitialAdapter(result.value))
        }
    }

    /**
     * Same activity requirement as the banner bidder, wrapping a MaxBiddableInterstitial for the
     * config's bid slot.
     */
    override suspend fun createInterstitialBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        currentActivity()?.let { activity ->
            success(MaxClientBidderAdapter(MaxBiddableInterstitial(config, activity, ApplovinInitializer.appLovinSdk), config.bidSlot))
        } ?: error(AdapterLoadError.Unexpected)

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        activityReference = activityWeakReference
        ApplovinInitializer.updateConsent(params, resolveContext(application), Category.max)
        return when (val result = MaxParamParser.toRewardedParams(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(MaxRewardedAdapter(result.value))
        }
    }

    /**
     * Video bidding is served by a MaxBiddableRewarded ad, with the same activity requirement.
     */
    override suspend fun createVideoBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        currentActivity()?.let { activity ->
            success(MaxClientBidderAdapter(MaxBiddableRewarded(config, activity, ApplovinInitializer.appLovinSdk), config.bidSlot))
        } ?: error(AdapterLoadError.Unexpected)

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // The activity and the destroy flags are set before parsing, so they change even if
        // createFromMAX then fails.
        activityReference = activity
        readDestroyFlags(params)
        ApplovinInitializer.updateConsent(params, resolveContext(applicationContext), Category.max)

        // createFromMAX reads the MAX-specific init params, and the unchecked cast checks only
        // that params is a Map at runtime.
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinInitParams.createFromMAX(params as Map<String, String>)) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                // Initialization also prefers a live activity over the application context,
                // resolved again at this point.
                ApplovinInitializer.initialize(resolveContext(applicationContext), result.value)
                success(Unit)
            }
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // A status check also overwrites the shared destroy flags, but unlike initialize it
        // neither stores an activity nor updates consent.
        readDestroyFlags(params)
        @Suppress("UNCHECKED_CAST")
        return when (val result = AppLovinInitParams.createFromMAX(params as Map<String, String>)) {
            is Either.Error -> error(result.error)
            is Either.Success -> ApplovinInitializer.isInitialized(result.value)
        }
    }

    /**
     * Returns null both when no reference was ever stored and when the activity has been garbage
     * collected.
     */
    private fun currentActivity() = activityReference?.get()
    private fun resolveContext(applicationContext: Context): Context =
        currentActivity() ?: applicationContext
}
