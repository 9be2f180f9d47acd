// Stand-in: Prebid Mobile's rendering API (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.api.rendering

import android.content.Context
import android.widget.FrameLayout
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener

class PrebidRenderer

/**
 * A banner view that loads the bid when it is made: with no renderer it reports the failure and
 * stays empty.
 */
class DisplayView(
    context: Context,
    private var listener: DisplayViewListener?,
    val configuration: AdUnitConfiguration,
    val bidResponse: BidResponse
) : FrameLayout(context) {
    init {
        listener?.onAdFailed(AdException(AdException.INTERNAL_ERROR, "No ad to render"))
    }

    /** Destroys the view. */
    fun b() {
        listener = null
    }
}
