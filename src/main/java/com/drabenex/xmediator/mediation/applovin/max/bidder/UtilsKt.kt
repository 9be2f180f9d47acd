/*
 * Turns a MAX ad's revenue into a bid price and wraps it either as a bid success or as a no-price
 * load error. It also formats MAX ads and MAX errors as brace-delimited strings of their fields.
 * Outside test mode the price is revenue times 1000.
 */
package com.drabenex.xmediator.mediation.applovin.max.bidder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer
import com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork

// In test mode a zero revenue is reported as a fixed price that is not scaled
private fun MaxAd.getBidPrice(): Float {
    // For example, a revenue of 0.0025 gives 2.5f. A zero revenue outside test mode gives 0f.
    return if (ApplovinInitializer.isTest() && revenue == 0.0) 0.01f else revenue.toFloat() * 1000f
}

private fun noPriceError() = error(AdapterLoadError.RequestFailed(XMediatorMaxMediationNetwork.NO_ECPM_ERROR, reason = "No price in bid info"))

/**
 * Only a price of exactly 0f is rejected. So zero revenue fails outside test mode, but succeeds as
 * 0.01 in test mode.
 */
internal fun MaxAd.toBidSuccess(): Either<AdapterLoadError, MaxBidSuccess> =
    getBidPrice().takeIf { it != 0f }
        ?.let { success(MaxBidSuccess(it, networkName, creativeId)) }
        ?: noPriceError()

internal fun MaxError.x3mDescription() = "{ code: $code, message: $message, mediatedNetworkErrorCode: $mediatedNetworkErrorCode, mediatedNetworkErrorMessage: $mediatedNetworkErrorMessage }"

internal fun MaxAd.x3mDescription() = "{ revenue: $revenue, revenuePrecision: $revenuePrecision, creativeIdentifier: $creativeId, format: $format, size: $size, placement: $placement, networkName: $networkName, networkPlacement: $networkPlacement, adReviewCreativeIdentifier: $adReviewCreativeId  }"
