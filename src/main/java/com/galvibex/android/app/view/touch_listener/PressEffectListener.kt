/*
 * Gives a view a press feel by shrinking and fading it on touch down and restoring it on release
 * or drag. The type passed in selects how far it shrinks and fades, and each animation runs for 50
 * ms. The listener never consumes events, so the view's own click handling still runs.
 */
package com.galvibex.android.app.view.touch_listener

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import kotlin.math.sqrt

class PressEffectListener(var view: View, var type: Type): View.OnTouchListener {

    enum class Type {
        TEXT, BUTTON, BUTTON_SOLID
    }

    /**
     * The finger position at ACTION_DOWN, used to measure how far a later move has travelled.
     */
    var oldX = 0f
    var oldY = 0f

    override fun onTouch(v: View?, event: MotionEvent): Boolean {

        // Anything other than down or move, including up, cancel and extra-pointer events,
        // restores the view.
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {

                // Press
                val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", downSize)
                val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", downSize)
                val scaleDownAlpha = ObjectAnimator.ofFloat(view, "alpha", downAlpha)
                scaleDownX.duration = duration
                scaleDownY.duration = duration
                scaleDownAlpha.duration = duration
                val scaleDown = AnimatorSet()
                scaleDown.play(scaleDownX).with(scaleDownY).with(scaleDownAlpha)
                scaleDown.start()

                oldX = event.x
                oldY = event.y

            }

            MotionEvent.ACTION_MOVE -> {

                // Moved too much - reset
                val distance = sqrt((event.x - oldX) * (event.x - oldX) + (event.y - oldY) * (event.y - oldY))
                // The threshold is 10 px from the down point. A move of (6, 8) is exactly 10 and
                // keeps the press, while (8, 8) is about 11.3 and releases it. Each further move
                // past the threshold starts another release animation.
                if (distance > 10) {
                    release()
                }
            }

            else -> {
                // Release
                release()
            }
        }


        // Returning false leaves the event unconsumed, so the view still receives it and click
        // listeners keep firing.
        return false
    }

    /**
     * Scale to 1f
     */
    private fun release() {
        // Animates from whatever scale and alpha the view currently has, so an unfinished press
        // animation is overridden.
        val releaseX = ObjectAnimator.ofFloat(view, "scaleX", 1f)
        val releaseY = ObjectAnimator.ofFloat(view, "scaleY", 1f)
        val releaseAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f)
        releaseX.duration = duration
        releaseY.duration = duration
        releaseAlpha.duration = duration
        val scaleDown = AnimatorSet()
        scaleDown.play(releaseX).with(releaseY).with(releaseAlpha)
        scaleDown.start()
    }

    /**
     * The getters are computed on each access, and type is a var, so changing it affects the next
     * press.
     */
    val downSize: Float
        get() {
            return when (type) {
                Type.TEXT -> 0.95f
                Type.BUTTON -> 0.97f
                Type.BUTTON_SOLID -> 0.97f
            }
        }

    val downAlpha: Float
        get() {
            return when (type) {
                Type.TEXT -> 0.4f
                Type.BUTTON -> 0.7f
                Type.BUTTON_SOLID -> 1.0f
            }
        }

    val duration: Long
        get() {
            return when (type) {
                Type.TEXT -> 50L
                Type.BUTTON -> 50L
                Type.BUTTON_SOLID -> 50L
            }
        }

}
