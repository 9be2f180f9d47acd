/*
 * Carries the bidder-loaded interstitial from MaxParamParser into MaxInterstitialAdapter.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial

internal data class InterstitialParams(
    val interstitial: MaxBiddableInterstitial,
)
