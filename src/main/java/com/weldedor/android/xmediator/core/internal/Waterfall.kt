/*
 * Holds one waterfall's configuration: adapter instances, optional fast-impression instances,
 * confidence settings, refresh policy and optional notify parameters.
 */
package com.weldedor.android.xmediator.core.internal

internal data class Waterfall(
    val id: String,
    val lifecycleId: String,
    val instances: List<AdapterConfig>,
    val fastImpressionInstances: List<AdapterConfig>?,
    val confidenceThreshold: Int,
    val confidenceTimeout: Long,
    val autoRefresh: RefreshPolicy,
    val notifyParams: Map<String, Any>?,
)
