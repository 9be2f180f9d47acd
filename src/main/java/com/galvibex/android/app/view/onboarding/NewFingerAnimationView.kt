/*
 * Drives a scale pulse on the inflated fingerView and ties it to the view's window lifecycle.
 * startPulseAnimation creates the animator, and the attach and detach callbacks resume and cancel
 * that same instance.
 */
package com.galvibex.android.app.view.onboarding

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_new_finger_animation.view.*

class NewFingerAnimationView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_new_finger_animation, this, true)
    }

    private var pulseAnimator: ObjectAnimator? = null

    // Nothing animates until this is called; each call replaces the previous infinite animator on
    // fingerView, which is paused while the view is detached and started again on reattach.
    fun startPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(fingerView, PropertyValuesHolder.ofFloat("scaleX", 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f)).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When startPulseAnimation ran before the first attach, the animator has already started
        // and is left running.
        pulseAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before the super call; pulseAnimator keeps its instance while detached, so the
        // next attach can start it.
        pulseAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
