// Stand-in: Prebid Mobile's renderers (org.prebid.mobile, not served); see PrebidMobile.kt. No
// renderer here: a controller or view given a bid answers that it has no ad to render.
package org.prebid.mobile.rendering.bidding.display

import android.app.Activity
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialControllerListener

class BidResponseCache private constructor() {
    private val responses = HashMap<String, BidResponse>()

    /** Keeps a response under its id. */
    fun e(id: String, response: BidResponse) {
        responses[id] = response
    }

    companion object {
        private val instance = BidResponseCache()

        /** The cache. */
        @JvmStatic
        fun b() = instance
    }
}

class InterstitialController(activity: Activity, private var listener: InterstitialControllerListener?) {
    /** Loads the bid's creative. */
    fun g(configuration: AdUnitConfiguration, bidResponse: BidResponse) {
        listener?.onInterstitialFailedToLoad(AdException(AdException.INTERNAL_ERROR, "No ad to render"))
    }

    /** Destroys the controller. */
    fun d() {
        listener = null
    }
}
