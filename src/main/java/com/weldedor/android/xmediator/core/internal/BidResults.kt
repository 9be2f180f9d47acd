package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

/**
 * A server bidder's price for the request.
 */
internal data class BidResult(val ecpm: Float)

/**
 * A bid that a network's SDK made on the device.
 */
data class ClientBid(val ecpm: Float)

data class ClientBidConfiguration(val bidderId: String, val bidderName: String)

/**
 * The bids gathered before a waterfall request, sent with it as "prebids".
 */
internal data class AdRequestPayload(
    val serverBids: List<ServerBidResult>,
    val clientBids: List<ClientBidResult>,
) {
    companion object {
        val EMPTY = AdRequestPayload(emptyList(), emptyList())
    }
}

internal class ItemMapper {
    companion object {
        fun map(result: ServerBidResult) = PrebidDto(
            result.configuration.bidderId,
            result.configuration.bidderName,
            (result.value as? Either.Success)?.value?.ecpm,
            (result.value as? Either.Error)?.error?.message,
            result.latency.millis().inWholeMilliseconds,
        )

        fun map(result: ClientBidResult) = PrebidDto(
            result.configuration.bidderId,
            result.configuration.bidderName,
            (result.value as? Either.Success)?.value?.ecpm,
            (result.value as? Either.Error)?.error?.message,
            result.latency.millis().inWholeMilliseconds,
        )
    }
}
