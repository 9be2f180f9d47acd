/*
 * Abstracts how a PageTask is built from a coroutine context, a task name, a uuid and a banner
 * visibility flow.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.PageTask
import com.weldedor.android.xmediator.core.internal.BannerState
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

internal interface RefreshTimerFactory {
    fun create(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        viewVisibilityStateFlow: StateFlow<BannerState>
    ): PageTask
}
