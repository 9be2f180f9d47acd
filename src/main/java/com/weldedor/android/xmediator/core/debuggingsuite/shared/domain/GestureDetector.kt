package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.app.Activity
import android.graphics.Bitmap
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

/**
 * Watches for the gesture that asks for the debugging suite.
 */
internal interface GestureDetector {
    fun start(activity: WeakReference<Activity>)
}

/**
 * Downloads the images (network logos) the debugging suite shows.
 */
internal interface ImageDownloader {
    /**
     * Emits the image at the url, or null when it can't be had.
     */
    fun getImage(url: String): Flow<Bitmap?>
}
