/*
 * Pairs a client bid configuration with its outcome, either an InstanceError or a ClientBid, and
 * the measured latency.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

data class ClientBidResult(
    val configuration: ClientBidConfiguration,
    val value: Either<InstanceError, ClientBid>,
    val latency: LatencyMeasure,
)
