/*
 * Builds typed ad params from the mediation parameter map by reading the preloaded ad stored under
 * CACHE_AD. Each method casts that entry with as? to its own bidder type. It returns success with
 * the wrapped params, or an InvalidConfiguration error.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded

internal object MaxParamParser {

    fun toBannerParams(params: Map<String, Any?>): Either<AdapterLoadError, BannerParams> {
        // A missing key, a null value or an ad of another type all fail the cast and lead to
        // InvalidConfiguration. For example, a MaxBiddableRewarded passed in for a banner fails
        // here.
        return (params[CACHE_AD] as? MaxBiddableBanner)
            ?.let { success(BannerParams(banner = it)) }
            ?: error(AdapterLoadError.InvalidConfiguration)
    }

    fun toInterstitialParams(params: Map<String, Any?>): Either<AdapterLoadError, InterstitialParams> {
        return (params[CACHE_AD] as? MaxBiddableInterstitial)
            ?.let { success(InterstitialParams(interstitial = it)) }
            ?: error(AdapterLoadError.InvalidConfiguration)
    }

    fun toRewardedParams(params: Map<String, Any?>): Either<AdapterLoadError, RewardedParams> {
        return (params[CACHE_AD] as? MaxBiddableRewarded)
            ?.let { success(RewardedParams(rewarded = it)) }
            ?: error(AdapterLoadError.InvalidConfiguration)
    }
}

/**
 * All three parsers read the ad from the params map under this key.
 */
const val CACHE_AD = "cached_ad"
