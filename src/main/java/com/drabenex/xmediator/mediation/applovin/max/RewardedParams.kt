/*
 * Carries the bidder-loaded rewarded ad from MaxParamParser into MaxRewardedAdapter.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded

internal data class RewardedParams(
    val rewarded: MaxBiddableRewarded,
)
