/*
 * Animation listener that detaches the animation from the given view as soon as it ends, leaving
 * the view visible.
 */
package app.fragment

import android.view.View
import android.view.animation.Animation

class ClearAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
