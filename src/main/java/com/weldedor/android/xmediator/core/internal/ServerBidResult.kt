/*
 * Pairs a server bid configuration with its outcome, either an instance error or a bid result, and
 * the latency measured.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

internal data class ServerBidResult(
    val configuration: ServerBidConfiguration,
    val value: Either<InstanceError, BidResult>,
    val latency: LatencyMeasure
) {
    override fun toString(): String = "ServerBidResult(configuration=$configuration, value=$value, latency=$latency)"
}
