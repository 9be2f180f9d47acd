package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.weldedor.android.xmediator.core.internal.BackoffTimer
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one ad per placement and keeps it loaded: a failed load is retried with back-off, and a
 * shown ad is replaced by a new one that starts loading.
 */
internal class FullscreenAds<T>(
    private val wrapperFactory: FullscreenWrapperFactory<T>,
    private val retryTimerFactory: (placementId: String) -> BackoffTimer?,
) {
    private val wrappers = ConcurrentHashMap<String, FullscreenWrapper<T>>()
    private val autoLoaders = ConcurrentHashMap<String, AutoLoader>()

    fun isReady(): Boolean = wrappers.values.any { it.isReady() }

    fun isReady(placementId: String): Boolean = wrappers[placementId]?.isReady() ?: false

    /**
     * Starts loading the placement; a placement already loading, waiting to retry or ready is
     * left as it is.
     */
    fun load(placementId: String) {
        if (!wrappers.containsKey(placementId)) create(placementId)
    }

    /**
     * Shows the first ready ad of any placement.
     */
    fun show(activity: Activity): Either<ShowError, Unit> {
        val wrapper = wrappers.values.firstOrNull { it.isReady() }
            ?: return (if (wrappers.isEmpty()) ShowError.NotRequested else ShowError.Loading).error()
        wrapper.show(activity)
        return Unit.success()
    }

    fun show(placementId: String, activity: Activity): Either<ShowError, Unit> {
        val wrapper = wrappers[placementId] ?: return ShowError.NotRequested.error()
        if (!wrapper.isReady()) return ShowError.Loading.error()
        wrapper.show(activity)
        return Unit.success()
    }

    private fun create(placementId: String) {
        val wrapper = wrapperFactory.create(placementId, autoLoaders.getOrPut(placementId) { AutoLoader(placementId) })
        wrappers[placementId] = wrapper
        wrapper.load()
    }

    /**
     * An ad is shown once, so after it is dismissed or fails to show a new one takes its place.
     */
    private fun replace(placementId: String) {
        wrappers.remove(placementId)?.destroy()
        create(placementId)
    }

    private inner class AutoLoader(private val placementId: String) : AutoLoadingFullscreenListener {
        private val retryTimer = retryTimerFactory(placementId)

        override fun onLoaded(loadResult: LoadResult) {
            retryTimer?.cancel()
        }

        override fun onFailedToLoad() {
            retryTimer?.scheduleNext { wrappers[placementId]?.load() }
        }

        override fun onFailedToShow() {
            retryTimer?.cancel()
            replace(placementId)
        }

        override fun onDismissed() {
            retryTimer?.cancel()
            replace(placementId)
        }
    }
}

/**
 * What a wrapper tells the FullscreenAds that keeps its placement loaded.
 */
internal interface AutoLoadingFullscreenListener {
    fun onLoaded(loadResult: LoadResult)

    fun onFailedToLoad()

    fun onFailedToShow()

    fun onDismissed()
}
