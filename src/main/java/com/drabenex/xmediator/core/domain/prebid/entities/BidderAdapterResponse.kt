/*
 * Carries one bid: a nullable eCPM and local parameters, plus server parameters, bid type and
 * track name that default to empty or null.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.initialization.entities.BidType

internal class BidderAdapterResponse(
    val ecpm: Float?,
    val localParams: Map<String, Any>,
    val serverParams: Map<String, Any> = mapOf(),
    val type: BidType? = null,
    val trackName: String? = null
)
