/*
 * Extension helpers over string maps of partner data. They read the partner id, look up its bid
 * partner name, and build the server parameter map reported back.
 */
@file:JvmName("ParamParserKt")

package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration

const val HELIUM_PARTNER_ID_KEY = "partner_id"
const val WINNER_PARTNER_ID_KEY = "winner_partner_id"
const val AUCTION_ID_KEY = "auction_id"

internal fun Map<String, String>.findTrackName(bidderConfiguration: BidderConfiguration): String? {
    // A missing partner id is searched as an empty string, so it matches only a partner whose id
    // is empty.
    val partnerId = this.getPartnerId() ?: ""
    val bidPartnerFound = bidderConfiguration.bidSlot.bidPartners?.find { it.id == partnerId }

    bidPartnerFound?.let {
        return bidPartnerFound.name
    }

    return null
}

fun Map<String, String>.toServerParams(loadId: String?): Map<String, String> {
    // A missing partner id becomes "unknown"; for example {"partner_id":"p1"} with loadId "L"
    // yields {"winner_partner_id":"p1","auction_id":"L"}.
    val partnerId = getPartnerId() ?: "unknown"
    return mutableMapOf(
        WINNER_PARTNER_ID_KEY to partnerId
    ).also { result ->
        loadId?.let {
            result[AUCTION_ID_KEY] = it
        }
    }
}

fun Map<String, String>.getPartnerId(): String? = this[HELIUM_PARTNER_ID_KEY]
