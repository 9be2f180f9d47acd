package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity

/**
 * One placement's ad, with its events forwarded to the notifier and the auto-loading listener.
 */
internal interface FullscreenWrapper<T> {
    val ad: T

    fun isReady(): Boolean

    fun show(activity: Activity)

    fun load()

    fun destroy()
}

internal fun interface FullscreenWrapperFactory<T> {
    fun create(placementId: String, autoLoadingFullscreenListener: AutoLoadingFullscreenListener): FullscreenWrapper<T>
}
