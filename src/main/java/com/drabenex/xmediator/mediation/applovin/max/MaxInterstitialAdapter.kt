/*
 * Wraps an interstitial that the bidder has already loaded so it fits the InterstitialAdapter
 * lifecycle. Readiness, showing and destruction are passed to the wrapped interstitial, and the
 * show listener is stored on it rather than here.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial

internal class MaxInterstitialAdapter(params: InterstitialParams) : InterstitialAdapter() {
    private val interstitial: MaxBiddableInterstitial = params.interstitial

    override var showListener: AdapterShowListener?
        get() = interstitial.showListener
        set(value) {
            interstitial.showListener = value
        }

    override fun isReady(): Boolean = interstitial.isReady()
    
    /**
     * No fetch happens here. A ready interstitial reports its load info, and any other state fails
     * with Unexpected. If no load listener is set, nothing is reported.
     */
    override fun onLoad() {
        if (isReady()) {
            loadListener?.onLoaded(interstitial.getLoadInfo())
        } else {
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
    }
    
    override fun onDestroy() {
        interstitial.destroy()
    }

    override fun onShowed(activity: Activity) {
        interstitial.show(activity)
    }
}
