package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Holds the view that a banner's ad content is put in.
 */
interface BannerViewHolder {
    val view: ViewGroup?
    val bannerView: BannerLayout?

    fun setContent(view: View)

    fun destroy()
}

/**
 * The layout that the publisher adds to the screen for a banner.
 */
class BannerLayout(context: Context) : FrameLayout(context)

internal enum class BannerMode { Default }

enum class BannerState { Shown, Hidden }
