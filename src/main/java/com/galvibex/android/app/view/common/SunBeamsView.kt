/*
 * Inflates a two-layer sun-beam graphic and, during construction, starts endless rotations on its
 * big and small layers from the anim_rotate and anim_rotate_reverse resources. Both use a linear
 * interpolator, so the spin speed stays constant with no easing at each turn.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_sun_beams.view.*

class SunBeamsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_sun_beams, this, true)

        val sunBeamsAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)
        sunBeamsAnimation.interpolator = LinearInterpolator()
        sunBeamsAnimation.repeatCount = Animation.INFINITE
        // One full cycle takes 12000 ms, or 12 seconds, and both layers use the same period.
        sunBeamsAnimation.duration = 12000
        big.startAnimation(sunBeamsAnimation)

        val sunBeamsAnimation2 = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_reverse)
        sunBeamsAnimation2.interpolator = LinearInterpolator()
        sunBeamsAnimation2.repeatCount = Animation.INFINITE
        sunBeamsAnimation2.duration = 12000
        small.startAnimation(sunBeamsAnimation2)
    }

}
