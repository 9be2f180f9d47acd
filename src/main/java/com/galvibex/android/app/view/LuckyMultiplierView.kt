/*
 * Shows five multiplier labels with a pointer that slides back and forth across them, and turns
 * the pointer's position into a multiplier tier. start() runs an endless, reversing slide and
 * reports the tier under the pointer to the callback on every frame. enable(false) dims the view,
 * cancels the slide and moves the pointer back to the centre. stopAndGetValue() reads the tier at
 * the current position and cancels the slide. The three tier values are read from stored prefs,
 * with defaults of 5, 3 and 1.5, and the animator pauses and resumes as the view detaches and
 * attaches.
 */
package com.galvibex.android.app.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.view.animation.LinearInterpolator
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.AchievementAdapter
import kotlinx.android.synthetic.main.view_lucky_multiplyer.view.*
import app.util.AppUtils
import app.util.PrefsStore

class LuckyMultiplierView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var adapter: AchievementAdapter
    var callback: LuckyMultiplierCallback? = null

    private var slideAnimation: ObjectAnimator? = null
    /**
     * Tiers are read once, when the view is built, and setWidget only runs from init, so assigning
     * these fields later changes the reported values but not the labels.
     */
    var tier1 = PrefsStore.getFloatPref("lucky_multiplier_tier_1", 5f)
    var tier2 = PrefsStore.getFloatPref("lucky_multiplier_tier_2", 3f)
    var tier3 = PrefsStore.getFloatPref("lucky_multiplier_tier_3", 1.5f)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lucky_multiplyer, this, true)

        setWidget()
    }

    /**
     * Strips a trailing ".0", so 5f shows as "5" and 1.5f stays "1.5".
     */
    private fun format(value: Float): String {
        val str = value.toString()
        return if (str.endsWith(".0")) {
            str.replace(".0", "")
        } else str
    }

    private fun setWidget() {
        multiplier1.setBorder(1.3f)
        multiplier2.setBorder(1.3f)
        multiplier3.setBorder(1.3f)
        multiplier4.setBorder(1.3f)
        multiplier5.setBorder(1.3f)

        // The labels mirror the bands in getMultiplierValue: the outer pair shows tier3, the inner
        // pair tier2 and the centre tier1.
        multiplier1.text = "x${format(tier3)}"
        multiplier2.text = "x${format(tier2)}"
        multiplier3.text = "x${format(tier1)}"
        multiplier4.text = "x${format(tier2)}"
        multiplier5.text = "x${format(tier3)}"
    }

    fun setData() {
    }

    fun enable(enable: Boolean) {
        if (enable) {
            alpha = 1f

            start()
        } else {
            alpha = 0.4f

            slideAnimation?.cancel()

            // Cancelling leaves the pointer wherever it stopped, so it is animated back to its
            // resting offset of 0.
            pointer.clearAnimation()
            pointer.animate().translationX(0f).translationY(0f)
        }
    }

    // The centre of the slide gives the highest tier, the outer edges the lowest
    fun getMultiplierValue(animatedFraction: Float): Float = when {
        // The bounds are exclusive. For example, 0.5 gives tier1 (5 by default), 0.36 exactly
        // falls to tier2, and 0.9 gives tier3.
        animatedFraction > 0.36f && animatedFraction < 0.64f -> tier1
        animatedFraction > 0.16f && animatedFraction < 0.84f -> tier2
        else -> tier3
    }

    fun start() {
        val pixels = AppUtils.dpToPx(279)

        // The pointer travels symmetrically about the centre, from -pixels/2.4 to +pixels/2.4,
        // which is about 232dp in total.
        val startPos = (-pixels) / 2.4f
        val endPos = pixels / 2.4f

        // Without this cancel, calling start twice would leave two animators driving the same
        // pointer.
        slideAnimation?.cancel()
        slideAnimation = ObjectAnimator.ofFloat(pointer, "translationX", startPos, endPos).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 2000
            // In REVERSE mode the fraction runs from 0 to 1 and then back to 0, so the same bands
            // apply in both directions.
            repeatMode = ValueAnimator.REVERSE
        }
        slideAnimation?.start()

        slideAnimation?.addUpdateListener {
            val multiplier = getMultiplierValue(slideAnimation?.animatedFraction!!)
            callback?.actualMultiplier(multiplier)
        }
    }

    // Falls back to 2 when the animation was never started
    fun stopAndGetValue(): Float {
        var multiplayer = 2f

        slideAnimation?.let {
            // slideAnimation is never reset to null, so once start has run, this branch is used
            // even after a cancel, and the fallback of 2 is no longer returned.
            multiplayer = getMultiplierValue(it.animatedFraction)

            slideAnimation?.cancel()
        }

        return multiplayer
    }

    // A running slide pauses while the view is detached and goes on from the same place on attach.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        slideAnimation?.resume()
    }

    override fun onDetachedFromWindow() {
        slideAnimation?.pause()
        super.onDetachedFromWindow()
    }

    interface LuckyMultiplierCallback {
        fun actualMultiplier(multiplier: Float)
    }
}
