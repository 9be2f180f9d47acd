/*
 * Binds one Banner to a placement ID and exposes its view and load call. Its load, click and
 * impression callbacks go to the shared BannerEventNotifier, tagged with that ID.
 */
package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult

internal class BannerWrapper(
    private val eventNotifier: BannerEventNotifier,
    private val placementId: String,
    private val banner: Banner
) {

    init {
        // Set once at construction. onFailedToLoad is empty, so notifier listeners hear nothing
        // when a load fails.
        banner.listener = object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                eventNotifier.onLoaded(placementId, loadResult)
            }

            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

            override fun onClicked() {
                eventNotifier.onClicked(placementId)
            }

            override fun onImpression(impressionData: ImpressionData) {
                eventNotifier.onImpression(placementId, impressionData)
            }
        }

    }

    val view: View
        get() = banner.view

    fun load() {
        banner.load()
    }
}
