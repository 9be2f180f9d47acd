/*
 * Wraps an inflated spacer whose height is given in dp, either through the Int constructor or
 * later through setHeightInDp.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_space.view.*
import app.util.AppUtils

class SpaceView : FrameLayout {

    var root: View?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        root = LayoutInflater.from(context).inflate(R.layout.view_space, this, true)
    }

    /**
     * Delegates to the two-argument constructor first, so the layout is inflated before the height
     * is set.
     */
    constructor(context: Context, dp: Int) : this(context, null) {
        setHeightInDp(dp)
    }

    fun setHeightInDp(dp: Int) {
        val params = space.layoutParams as LayoutParams
        params.height = AppUtils.dpToPx(dp)
        space.layoutParams = params
    }
}
