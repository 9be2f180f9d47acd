package com.drabenex.xmediator.core.api.entities

/**
 * The shown ad's network and price: ecpm is per thousand impressions, revenue that of this one.
 */
public data class ImpressionData(
    val placementId: String,
    val networkName: String,
    val subNetworkName: String?,
    val ecpm: Double,
) {
    val revenue: Double get() = ecpm / 1000.0

    internal companion object {
        /**
         * Null when the load result holds no successful instance.
         */
        fun from(loadResult: LoadResult, placementId: String): ImpressionData? =
            loadResult.successResultOrNull()?.let {
                ImpressionData(placementId, it.networkName, it.subNetworkName, it.information.ecpm.toDouble())
            }
    }
}
