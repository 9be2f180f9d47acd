/*
 * Holds the result of one waterfall load, with its instances, identifiers, tracking maps and
 * configuration, and derives the CMP fields from the main instances.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

internal data class InternalLoadResult(
    val waterfallId: String,
    val instances: List<LoadOutcome>,
    val extraInstances: List<LoadOutcome>,
    val lifecycleId: String,
    val extras: Map<String, Any>,
    val stats: Map<String, Any>,
    val customProperties: CustomProperties,
    val notifyParams: Map<String, Any?>?,
    val adConfiguration: AdConfiguration,
    val viewabilityConfiguration: ViewabilityConfiguration?,
    val waterfallType: WaterfallType,
    val extraInstanceType: WaterfallType
) {
    /**
     * Copies with new extra instances and always sets the types to FAST and BASIC; the copy
     * recomputes the derived fields from the same instances.
     */
    fun withExtraInstances(extraInstances: List<LoadOutcome>) = copy(
        extraInstances = extraInstances,
        waterfallType = WaterfallType.FAST,
        extraInstanceType = WaterfallType.BASIC
    )

    val hasCmp: Boolean = findCmpInstance() != null

    // 1-based position of the first successful instance, or null when there is none
    val cmpIndex: Int? = instances.indexOfFirst { it is LoadOutcome.Success }.takeIf { it >= 0 }?.let { it + 1 }

    /**
     * Looks only at instances, not extraInstances; for a failure, Success A and Success B it
     * returns A, and cmpIndex is 2.
     */
    fun findCmpInstance() = instances.filterIsInstance<LoadOutcome.Success>().firstOrNull()
}
