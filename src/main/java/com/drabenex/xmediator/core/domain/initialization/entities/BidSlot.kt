package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * One client-side bid to ask a partner for: bidID is the partner's placement, bidPartners the
 * partners a winning bid may name.
 */
internal data class BidSlot(
    val bidID: String,
    val adType: AdType,
    val bidType: BidType?,
    val bidPartners: List<BidPartner>?
)

internal data class BidPartner(val id: String, val name: String, val params: Map<String, Any>)

/**
 * How a bid was made.
 */
internal enum class BidType {
    CLIENT_BIDDING,
    SERVER_BIDDING
}
