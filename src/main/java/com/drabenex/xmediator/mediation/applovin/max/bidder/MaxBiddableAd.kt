/*
 * Lets a MAX ad run its bid as a suspend call that returns either a load error or a MaxBidSuccess.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal interface MaxBiddableAd {
    suspend fun bids() : Either<AdapterLoadError, MaxBidSuccess>
}
