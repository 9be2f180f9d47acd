/*
 * Wraps a banner that the bidder has already loaded so it fits the mediation BannerAdapter
 * interface. The load and show listeners are stored on the wrapped banner, not in this adapter.
 * The view and the impression flag are copied once when the adapter is built, and load only
 * reports the banner's load info.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner

internal class MaxBannerAdapter(params: BannerParams) : BannerAdapter {

    private val banner: MaxBiddableBanner = params.banner

    /**
     * This is read once at construction, so any later change to banner.view does not show up here.
     */
    override var view: View? = banner.view

    override var networkImpressionAware: Boolean = banner.networkImpressionAware

    override fun destroy() {
        banner.destroy()
    }

    override var loadListener: LoadableListener?
        get() = banner.loadListener
        set(value) {
            banner.loadListener = value
        }

    override var showListener: AdapterShowListener?
        get() = banner.showListener
        set(value) {
            banner.showListener = value
        }

    // The banner is already loaded by the bidder, so loading just reports it
    override fun load() {
        loadListener?.onLoaded(banner.getLoadInfo())
    }
}
