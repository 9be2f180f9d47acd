package com.drabenex.xmediator.core.api.entities

/**
 * Represents the result of an ad waterfall.
 * @property waterfallId Id of a waterfall
 * @property instances List of ad unit instances
 * @property lifecycleId Id that encompass a life cycle of an ad
 * @property extras Extra informations.
 */
public data class LoadResult internal constructor(
    val waterfallId: String,
    val instances: List<InstanceResult>,
    val lifecycleId: String,
    val extras: Map<String, Any>
) {

    /**
     * Computed once at construction from the list, so it reflects the instances as passed in.
     */
    val isSuccessful: Boolean = successResultOrNull() != null
    /**
     * Returns the first Success in list order, or null when the list is empty or holds no Success.
     */
    fun successResultOrNull(): InstanceResult.Success? =
        instances.filterIsInstance<InstanceResult.Success>().firstOrNull()

    override fun toString(): String = StringBuilder("LoadResult(waterfallId=")
        .append(waterfallId)
        .append(", instances=")
        .append(instances)
        .append(", lifecycleId=")
        .append(lifecycleId)
        .append(", extras=")
        .append(extras)
        .append(')')
        .toString()
}
