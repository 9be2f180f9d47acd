/*
 * Image view that loads a bitmap from a URL through the shared image downloader and shows a
 * fallback drawable when the download yields null. Each setImageUrl call cancels the previous load
 * job and starts a new one. Detaching from the window or calling onViewRecycled cancels the job
 * too, so a late result cannot land in a view that has moved on.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    private val imageDownloader: ImageDownloader = DependencyContainer.imageDownloader()
    private val scope = CoroutineScope(CoroutineDispatchers().get())
    private var pendingJob: Job? = null

    init {
        addOnAttachStateChangeListener(
            object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    cancelPendingJobs()
                }
            }
        )
    }

    private fun cancelPendingJobs() {
        pendingJob?.cancel()
        pendingJob = null
    }

    fun setImageUrl(url: String) {
        pendingJob?.cancel()
        pendingJob = null
        // Clearing first keeps a reused view from showing its previous image while the new one
        // loads.
        setImageDrawable(null)
        pendingJob = scope.launch {
            // Every value the flow emits replaces the image, and a null value shows the
            // not-supported drawable.
            imageDownloader.getImage(url).collect { bitmap: Bitmap? ->
                if (bitmap != null) {
                    setImageBitmap(bitmap)
                } else {
                    setImageResource(R.drawable.com_weldedor_drawable_baseline_image_not_supported)
                }
            }
        }
    }

    /**
     * Cancels the load but keeps the current drawable, which the next setImageUrl clears.
     */
    fun onViewRecycled() {
        pendingJob?.cancel()
        pendingJob = null
    }
}
