/*
 * Describes the outcome of one prebid request to a bidder as a sealed pair of data classes: a
 * success with an optional eCPM, or a failure with an InstanceError. Both share bidder name, bid
 * id, latency and extras through abstract properties, so callers can read these fields without
 * checking the subtype. The latency is a kotlin Duration, and the file-level Suppress allows
 * JvmName to be placed on these abstract and overriding getters.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

public sealed class PrebidResult {

    public abstract val bidId: String
    public abstract val bidderName: String

    // Exposes the Duration latency through an unmangled JVM getter.
    @get:JvmName("getLatencyInMillis")
    public abstract val latencyInMillis: Duration
    public abstract val extras: Map<String, Any>

    /**
     * Each override repeats the same JvmName so that its getter keeps the base getter's JVM
     * signature and still overrides it.
     */
    public data class SuccessResult internal constructor(
        override val bidderName: String,
        override val bidId: String,
        @get:JvmName("getLatencyInMillis")
        override val latencyInMillis: Duration,
        override val extras: Map<String, Any>,
        val bidEcpm: Float?
    ) : PrebidResult() {
        // Latency is printed by Duration's own toString under the label latency, so 250
        // milliseconds appears as 250ms.
        override fun toString(): String = StringBuilder("SuccessResult(bidderName=")
            .append(bidderName)
            .append(", bidId=")
            .append(bidId)
            .append(", latency=")
            .append(latencyInMillis.toString())
            .append(", extras=")
            .append(extras)
            .append(", bidEcpm=")
            .append(bidEcpm)
            .append(')')
            .toString()
    }

    public data class FailureResult internal constructor(
        override val bidderName: String,
        override val bidId: String,
        @get:JvmName("getLatencyInMillis")
        override val latencyInMillis: Duration,
        override val extras: Map<String, Any>,
        val error: InstanceError
    ) : PrebidResult() {
        override fun toString(): String = StringBuilder("FailureResult(bidderName=")
            .append(bidderName)
            .append(", bidId=")
            .append(bidId)
            .append(", latency=")
            .append(latencyInMillis.toString())
            .append(", extras=")
            .append(extras)
            .append(", error=")
            .append(error)
            .append(')')
            .toString()
    }
}
