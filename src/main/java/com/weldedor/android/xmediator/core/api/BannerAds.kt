package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapper
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory

/**
 * Public API for banners, as InterstitialAds is for interstitials: one banner per placement, whose
 * events reach the listeners tagged with its placement id.
 */
public class BannerAds internal constructor(
    private val eventNotifier: BannerEventNotifier,
    private val wrapperFactory: BannerWrapperFactory
) {
    public interface Listener {
        public fun onLoaded(placementId: String, loadResult: LoadResult)

        public fun onClicked(placementId: String) {}

        public fun onImpression(placementId: String, impressionData: ImpressionData) {}
    }

    private val banners = mutableMapOf<String, BannerWrapper>()

    /**
     * Creates the placement's banner once; a later call for the same placement keeps the first.
     */
    public fun create(placementId: String, size: Banner.Size) {
        banners.getOrPut(placementId) { wrapperFactory.create(placementId, size) }
    }

    public fun load(placementId: String) {
        banners[placementId]?.load()
    }

    public fun getView(placementId: String): View? = banners[placementId]?.view

    public fun addListener(listener: Listener) {
        eventNotifier.addListener(listener)
    }

    public fun removeListener(listener: Listener) {
        eventNotifier.removeListener(listener)
    }
}
