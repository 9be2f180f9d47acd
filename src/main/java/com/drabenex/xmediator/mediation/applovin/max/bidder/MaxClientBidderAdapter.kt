/*
 * Runs a MAX biddable ad's bid and turns its outcome into the core bidder response, passing load
 * errors through unchanged.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

internal class MaxClientBidderAdapter(private val ad: MaxBiddableAd, private val bidSlot: BidSlot) : BidderAdapter {

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        when (val result = ad.bids()) {
            is Either.Error -> error(result.error)
            is Either.Success -> toBidderResponse(result.value)
        }

    /**
     * Copies the eCPM and network name from the bid and stores the ad object itself under
     * "cached_ad", so the same loaded instance can later be shown; the second map is always empty.
     */
    private fun toBidderResponse(bidSuccess: MaxBidSuccess): Either<AdapterLoadError, BidderAdapterResponse> = success(
        BidderAdapterResponse(
            bidSuccess.ecpm,
            mapOf("cached_ad" to ad),
            emptyMap(),
            bidSlot.bidType,
            bidSuccess.networkName
        )
    )
}
