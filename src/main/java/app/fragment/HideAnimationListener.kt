/*
 * Animation listener that, once the animation ends, sets the given view to GONE and then detaches
 * the animation from it.
 */
package app.fragment

import android.view.View
import android.view.animation.Animation

class HideAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
