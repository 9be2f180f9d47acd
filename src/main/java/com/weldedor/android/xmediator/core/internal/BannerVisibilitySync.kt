/*
 * Keeps a banner resumed only while the app is in the foreground and the banner is being shown,
 * and pauses it otherwise. sync combines both flows and drops repeated values. It suspends for as
 * long as its coroutineScope runs that collection.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class BannerVisibilitySync(
    private val appVisibilityState: AppVisibilityState = AppVisibilityState()
) {

    suspend fun sync(banner: Banner) {
        coroutineScope {
            // Precondition: banner.viewable must be set before sync is called, or !! throws.
            combine(appVisibilityState.visibilityFlow, banner.viewable!!.beingShownFlow) { visibilityState, viewabilityState ->
                visibilityState == AppState.Foreground && viewabilityState == BannerState.Shown
            }.distinctUntilChanged().onEach {
                if (it) banner.resume() else banner.pause()
            }.launchIn(this)
        }
    }
}
