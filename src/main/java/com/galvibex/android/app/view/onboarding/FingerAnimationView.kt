/*
 * Runs two endless 1 s pulses inside the inflated layout. fingerView shrinks to 90% scale and
 * back, and circles fades toward full alpha and back, starting 100 ms after the finger. On window
 * detach, both animators are cancelled along with any pending delayed start. The stopped flag then
 * lets the next attach start them again, while the first attach after construction leaves the
 * running animators alone.
 */
package com.galvibex.android.app.view.onboarding

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_finger_animation.view.*

class FingerAnimationView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_finger_animation, this, true)
        setWidgets()
    }

    private val startHandler = Handler()
    private var fingerAnimator: ObjectAnimator? = null
    private var circlesAnimator: ObjectAnimator? = null
    // True only between a detach and the next attach, so onAttachedToWindow never restarts
    // animators that are still running from construction.
    private var stopped = false

    // Both loops start at construction and repeat while attached; 500 ms each way with REVERSE makes a 1
    // s pulse.
    private fun setWidgets() {
        fingerAnimator = ObjectAnimator.ofPropertyValuesHolder(fingerView, PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                PropertyValuesHolder.ofFloat("scaleY", 0.9f)).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }

        // With a single value given, alpha runs from whatever alpha circles has when the animation
        // starts up to 1.
        circlesAnimator = ObjectAnimator.ofPropertyValuesHolder(circles, PropertyValuesHolder.ofFloat("alpha", 1f)).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            startHandler.postDelayed({start()}, 100)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (stopped) {
            stopped = false
            fingerAnimator?.start()
            startHandler.postDelayed({ circlesAnimator?.start() }, 100)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the pending delayed start keeps circles from starting after the cancel below.
        startHandler.removeCallbacksAndMessages(null)
        fingerAnimator?.cancel()
        circlesAnimator?.cancel()
        stopped = true
    }
}
