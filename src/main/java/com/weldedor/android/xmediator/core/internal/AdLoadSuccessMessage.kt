/*
 * Produces, only when invoked, a log line for a successful waterfall instance load with controller
 * ids, network, latency and CPM.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdLoadSuccessMessage(val source: WaterfallController, val success: AdLoadResult.AdLoadSuccess) : () -> String {
    override fun invoke() = buildString {
        append(
            "(lid:(${source.lid}) (${source.uuid}) ${success.config.network()} instance success after " +
                "${success.latency} ms. CPM: ${success.config.cpm()}",
        )

        // Creative id and sub network are appended only when non-null, so absent values leave no
        // label in the line.
        success.adapterLoadInfo.creativeId?.let { append(" CreativeId: $it") }
        success.adapterLoadInfo.subNetwork?.let { append(" Sub network: $it") }
    }
}
