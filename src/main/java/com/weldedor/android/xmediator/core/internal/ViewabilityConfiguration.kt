/*
 * Immutable viewability settings with a shared DEFAULT. As a data class it gets equality and copy,
 * while toString is overridden to write out the label and each field explicitly.
 */
package com.weldedor.android.xmediator.core.internal

data class ViewabilityConfiguration(
    val time: Long,
    val interval: Long,
    val minVisibleArea: Limit,
    val useNetworkCallback: Boolean,
    val viewErrorThreshold: Long,
) {
    companion object {
        /**
         * A single shared instance; every property is val, so no caller can reassign its fields.
         */
        val DEFAULT = ViewabilityConfiguration(
            time = 1000,
            interval = 100,
            minVisibleArea = Limit.Points(1),
            useNetworkCallback = false,
            viewErrorThreshold = 1000,
        )
    }

    /**
     * Logs use the label ViewabilityConfiguration.
     */
    override fun toString() = "ViewabilityConfiguration(" +
        "time=$time, " +
        "interval=$interval, " +
        "minVisibleArea=$minVisibleArea, " +
        "useNetworkCallback=$useNetworkCallback, " +
        "viewErrorThreshold=$viewErrorThreshold" +
        ")"
}
