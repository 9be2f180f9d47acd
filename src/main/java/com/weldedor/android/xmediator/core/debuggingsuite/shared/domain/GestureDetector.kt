package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Watches for the gesture that asks for the debugging suite.
 */
internal interface GestureDetector {
    fun start(activity: WeakReference<Activity>)
}

/**
 * Downloads the images (network logos) the debugging suite shows.
 */
internal interface ImageDownloader
