/*
 * Inflates a loader image and starts it spinning as soon as the view is built; setColor tints it.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.galvibex.android.app.R

import kotlinx.android.synthetic.main.view_loader.view.*

class LoadingView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_loader, this, true)
        setWidgets()
    }

    private fun setWidgets() {

        // The duration set here replaces whatever the animation resource declares, so each cycle
        // lasts 1000 ms.
        val rotation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)
                .apply { duration = 1_000 }

        imageLoader.startAnimation(rotation)
    }

    fun setColor(@ColorRes colorRes: Int) {
        // Takes a colour resource id, not a colour value. SRC_IN keeps the image's alpha shape and
        // replaces its colours with the resolved colour.
        imageLoader.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
    }
}
