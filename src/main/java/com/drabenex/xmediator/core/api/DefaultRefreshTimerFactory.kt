/*
 * Builds a PageTask for a banner whose run condition is true only while the app is in the
 * foreground and the banner view is shown.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.weldedor.android.xmediator.core.internal.AppState
import com.weldedor.android.xmediator.core.internal.BannerState
import com.weldedor.android.xmediator.core.internal.PageTask
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

internal class DefaultRefreshTimerFactory(
    @JvmField val appVisibilityState: AppVisibilityState = AppVisibilityState(),
) : RefreshTimerFactory {
    override fun create(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        viewVisibilityStateFlow: StateFlow<BannerState>
    ): PageTask {
        // The combined flow emits a new Boolean whenever either input changes; for example
        // Foreground with a view that is not Shown gives false.
        return PageTask(
            coroutineContext,
            taskName,
            uuid,
            combine(
                appVisibilityState.visibilityFlow,
                viewVisibilityStateFlow
            ) { appState, viewState -> appState == AppState.Foreground && viewState == BannerState.Shown },
        )
    }
}
