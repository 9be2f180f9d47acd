package com.weldedor.android.xmediator.core.internal

/**
 * Builds impression stats from a list of cpms with keys `impression_count` and `cpm_last`,
 * prefixed by [prefix].
 * Returns an empty map if [cpms] is empty.
 */
internal fun buildImpressionStats(prefix: String, cpms: List<Double>): Map<String, Any> {
    return if (cpms.isEmpty()) {
        emptyMap()
    } else {
        // With prefix "banner_" and cpms [0.5, 1.2], this gives banner_cpm_last=1.2 and
        // banner_impression_count=2.
        mapOf(
            "${prefix}cpm_last" to cpms.last(),
            "${prefix}impression_count" to cpms.size
        )
    }
}

internal fun buildImpressionStats(cpms: List<Double>): Map<String, Any> {
    return buildImpressionStats("", cpms)
}
