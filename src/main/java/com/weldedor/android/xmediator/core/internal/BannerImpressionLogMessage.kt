/*
 * Lazily prefixes another message with the tracker's network name and a fixed tracker label.
 */
package com.weldedor.android.xmediator.core.internal

class BannerImpressionLogMessage(val tracker: BannerImpressionTracker, val message: () -> String) : () -> String {
    override fun invoke(): String {
        return "(${tracker.networkName}) BannerNetworkBasedImpressionTracker: ${message()}"
    }
}
