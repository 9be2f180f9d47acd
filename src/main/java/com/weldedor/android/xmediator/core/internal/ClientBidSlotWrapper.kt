/*
 * Groups a partner's bid slots with its client bidder network and an init time as one immutable
 * value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork

internal data class ClientBidSlotWrapper(
    val bidSlot: List<BidSlot>,
    val partner: NetworkRequest,
    val bidderNetwork: ClientBidderNetwork,
    val initTime: Long
)
