/*
 * Base class for game overlays that appear and disappear with zoom animations. showDialog acts
 * only on a GONE view and starts its zoom-in after a 250 ms offset. hideDialog zooms out and sets
 * GONE only when that animation ends. A view that is INVISIBLE is handled by neither method.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.galvibex.android.app.R

abstract class GameDialogView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * True while the zoom-out runs, so a second hideDialog cannot restart it. The view stays
     * VISIBLE until the animation ends, so a showDialog in that time does nothing and the view
     * still ends up GONE.
     */
    private var hiding = false

    protected fun hideDialog() {
        if (visibility == View.VISIBLE && !hiding) {
            hiding = true
            val anim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out)
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    hiding = false
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
            startAnimation(anim)
        }
    }

    protected fun showDialog() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE

            val anim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)
            anim.startOffset = 250
            anim.interpolator = AccelerateDecelerateInterpolator()
            startAnimation(anim)
        }
    }
}
