/*
 * Plugs the Chartboost Mediation SDK into the core as both a waterfall network and a client-side
 * bidder. initialize and isInitialized first rewrite the shared flags from their params. Then
 * initialize starts the SDK through SingleInit, and isInitialized asks SingleInit whether that
 * happened. initialize also stores the application context in the companion, and the three bidder
 * factories read it, so bidders can only be made after an initialize call. The waterfall factories
 * parse their params with ParamParser and wrap a success in the matching adapter.
 */
package com.drabenex.xmediator.mediation.helium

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
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerAdapter
import com.drabenex.xmediator.mediation.helium.adapter.HeliumInterstitialAdapter
import com.drabenex.xmediator.mediation.helium.adapter.HeliumRewardedAdapter
import com.drabenex.xmediator.mediation.helium.adapter.bidder.HeliumBannerBidderAdapter
import com.drabenex.xmediator.mediation.helium.adapter.bidder.HeliumFullscreenBidderAdapter
import com.drabenex.xmediator.mediation.helium.entities.HeliumInitParams
import com.drabenex.xmediator.mediation.helium.entities.ParamParser
import java.lang.ref.WeakReference

/**
 * Chartboost Mediation: its client-side bids load the ads, which the waterfall adapters then
 * take from the params ("cached_ad"). The behaviour flags follow the "adapter_helium_*" toggles
 * of the latest params, and hold for every adapter.
 */
internal class XMediatorHeliumMediationNetwork : MediationNetwork, ClientBidderNetwork {

    /**
     * Process-wide state: every instance of this network shares these values, and readFlags
     * overwrites them on each call.
     */
    companion object {
        internal var cacheBannerEnabled = false
        internal var cacheFullscreenEnabled = false
        internal var invalidateFullscreenAdEnabled = false
        internal var hybridMode = false
        private var applicationContext: Context? = null
    }

    /**
     * A flag turns on when its key is present, whatever the value, so a key mapped to false still
     * sets it true. Each call sets all four, so a key missing from later params turns its flag off
     * again.
     */
    private fun readFlags(params: Map<String, Any>) {
        cacheBannerEnabled = params.containsKey("adapter_helium_cache_banner")
        cacheFullscreenEnabled = params.containsKey("adapter_helium_cache_fullscreen")
        invalidateFullscreenAdEnabled = params.containsKey("adapter_helium_invalidate_fullscreen_ad")
        hybridMode = params.containsKey("adapter_helium_hybrid_mode")
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        readFlags(params)
        // Stored before parsing, so the bidder factories work even if the init params below fail
        // to parse.
        Companion.applicationContext = applicationContext
        // A parse error is returned as is, and only valid HeliumInitParams reach SingleInit.
        return when (val result = HeliumInitParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> SingleInit.initialize(applicationContext, result.value)
        }
    }

    override suspend fun isInitialized(params: Map<String, Any>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        // Refreshes the flags here too, so a check with newer params changes them even when no
        // initialize runs.
        readFlags(params)
        return SingleInit.isInitialized()
    }

    /**
     * map keeps an Error from ParamParser and wraps only a Success in a new adapter.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = ParamParser.toBannerParams(params).map { HeliumBannerAdapter(it) }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> = ParamParser.toFullscreenParams(params).map { HeliumInterstitialAdapter(it) }

    /**
     * Rewarded uses the same fullscreen parser as interstitial; only the adapter class differs.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> = ParamParser.toFullscreenParams(params).map { HeliumRewardedAdapter(it) }

    /**
     * Bids need the context that initialize was given; before it they fail with Initialization.
     */
    override suspend fun createBannerBidderAdapter(config: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        applicationContext?.let { success(HeliumBannerBidderAdapter(it, config)) } ?: error(AdapterLoadError.Initialization)

    /**
     * Interstitial and video bids share one fullscreen bidder adapter. A null context means
     * initialize never ran, which gives Initialization.
     */
    override suspend fun createInterstitialBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        applicationContext?.let { success(HeliumFullscreenBidderAdapter(it, config)) } ?: error(AdapterLoadError.Initialization)

    override suspend fun createVideoBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        applicationContext?.let { success(HeliumFullscreenBidderAdapter(it, config)) } ?: error(AdapterLoadError.Initialization)
}
