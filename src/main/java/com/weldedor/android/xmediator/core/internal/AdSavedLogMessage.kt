/*
 * Formats, on demand, a log line saying an ad was saved, with its placement's ready-buffer size.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdSavedLogMessage(val success: AdInstance, val store: LazyLoadCoordinator) : () -> String {
    override fun invoke(): String {
        // A placement missing from readyLoads gives null, which is printed literally.
        val readyBufferSize = store.readyLoads[success.placement]?.size
        return "Ad loaded for ${success.placement} and saved, buffer size: $readyBufferSize "
    }
}
