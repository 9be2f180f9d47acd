/*
 * Chooses one of four full-screen adapter implementations from two inputs: whether the ad is
 * rewarded and whether a bid token is present. A null or blank bid token selects the mediation
 * variant, and any other token selects the bidding variant.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters

import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.InterstitialBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.RewardedBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.InterstitialMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.RewardedMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter

internal class CustomAdapterFactory {

    fun create(loadParams: MintegralLoadParams, isRewarded: Boolean): FullScreenCustomAdapter {
        // The four branches cover every combination of the two conditions, so the else branch
        // never runs; error there is Kotlin's standard function, which throws
        // IllegalStateException.
        return when {
            // Mediations
            isRewarded && loadParams.bidToken.isNullOrBlank() -> RewardedMediationCustomAdapter()
            isRewarded.not() && loadParams.bidToken.isNullOrBlank() -> InterstitialMediationCustomAdapter()
            // Bidding
            isRewarded && loadParams.bidToken.isNullOrBlank().not() -> RewardedBidderCustomAdapter()
            isRewarded.not() && loadParams.bidToken.isNullOrBlank().not() -> InterstitialBidderCustomAdapter()
            else -> error("Unreachable code")
        }
    }
}
