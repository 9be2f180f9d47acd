/*
 * Builds a log line only when invoked, with the tracker's uuid and obstructing view info, which
 * prints as null unless the viewable is an ObstructedViewState.
 */
package com.weldedor.android.xmediator.core.internal

internal class BannerObstructionMessage(private val owner: BannerVisibilityTracker) : () -> String {

    override fun invoke(): String {
        val obstructingInfo = (owner.viewable as? ObstructedViewState)?.getObstructingViewInfo()
        return "(${owner.uuid}) BannerViewabilityImpressionTracker: Obstructed by $obstructingInfo"
    }
}
