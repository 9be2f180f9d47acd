/*
 * Shows a debugger launch button on the right edge of an activity's window, then slides it out and
 * removes it after five seconds unless it is tapped first. showIn inflates the view, attaches it
 * and starts the timeout. The click handler and the timeout removal both lower a flag shared by
 * every instance, so showIn returns early while a button is up.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.drabenex.xmediator.core.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FloatingButton {
    private val scope = CoroutineScope(Dispatchers.Main)

    internal fun showIn(activity: Activity, onClick: () -> Unit) {
        // The button is never shown over the debugging suite's own screens
        if (activity.javaClass.name.startsWith("com.weldedor.android.xmediator.core.debuggingsuite")) return
        // The flag is raised before inflating, so repeated calls return early until a click or the
        // timeout lowers it.
        if (showing.get()) return
        showing.set(true)
        // The content view's rootView is the window's top view, so the button overlays the whole
        // window.
        val rootView = (activity.findViewById<ViewGroup>(android.R.id.content)).rootView as ViewGroup
        val view = LayoutInflater.from(activity).inflate(R.layout.com_weldedor_layout_button_debugger_launch, rootView, false)
        view.setOnClickListener {
            onClick()
            // A click removes the view at once, and the pending timeout later finds it detached
            // and leaves the flag alone.
            rootView.removeView(view)
            showing.set(false)
        }
        view.visibility = View.INVISIBLE
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            // This is a quarter of the root height. For example, 2000 px gives a 500 px top
            // margin, which pushes the button below centre, and an unmeasured root gives 0.
            val margin = rootView.height / 4
            topMargin = margin
        }
        rootView.addView(view, layoutParams)
        view.visibility = View.VISIBLE
        runCloseTimeOut(rootView, view)
    }

    // Slides the button out after a few seconds and then removes it
    private fun runCloseTimeOut(viewGroup: ViewGroup, view: View) {
        scope.launch {
            delay(5000)
            // Moves the view right from 0 to its own width, which with right gravity carries it
            // off the edge.
            ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat()).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(viewGroup, view)
                    }
                })
                start()
            }
        }
    }

    private fun dpToPx(activity: Activity, dp: Int): Float =
        (dp * activity.resources.displayMetrics.density).roundToInt().toFloat()

    private fun removeView(viewGroup: ViewGroup, view: View) {
        // Skips a view already removed by a click, so a stale timeout cannot lower the flag that a
        // newer button has raised.
        if (view.parent !== viewGroup) return
        viewGroup.removeView(view)
        showing.set(false)
    }

    private companion object {
        val showing: AtomicBoolean = AtomicBoolean(false)
    }
}
