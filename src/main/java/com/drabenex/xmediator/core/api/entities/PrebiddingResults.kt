package com.drabenex.xmediator.core.api.entities

/**
 * Represents the result of a prebidding.
 * @property results List of prebid instance results.
 */
public data class PrebiddingResults internal constructor(
    val results: List<PrebidResult>
) {
    /**
     * Each element prints through its own toString, e.g.
     * "PrebiddingResults(results=[SuccessResult(...)])".
     */
    override fun toString(): String = StringBuilder("PrebiddingResults(results=")
        .append(results)
        .append(')')
        .toString()
}
