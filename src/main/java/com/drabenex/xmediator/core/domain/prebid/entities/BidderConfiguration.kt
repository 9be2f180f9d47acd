package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

/**
 * What a client bidder bids for, with the consent that applies.
 */
internal open class BidderConfiguration(
    val bidSlot: BidSlot,
    val consentConfiguration: ConsentConfiguration
)

/**
 * A banner bid also names the banner's size.
 */
internal class BannerBidderConfiguration(
    bidSlot: BidSlot,
    consentConfiguration: ConsentConfiguration,
    val bannerSize: BannerSize
) : BidderConfiguration(bidSlot, consentConfiguration)

/**
 * A server bidder's answer: the params the bid request carries to the server (e.g. "buyer_uid").
 */
internal data class ServerBidderAdapterResponse(val serverParams: Map<String, Any>)
