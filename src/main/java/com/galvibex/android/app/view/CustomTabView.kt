/*
 * Inflates a tab item with an icon, a name, a selector image and a badge, and drives them through
 * three states: activated, enabled and pulsing. showBadge and badgeNumber hold the badge the
 * caller asked for. enabled and pulse can show a different badge for a while without overwriting
 * those values, then restore the stored pair. setData stores the click listener so that
 * enabled(true) can reattach it after enabled(false) has cleared it.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galvibex.android.app.R
import app.util.setGrayscale

class CustomTabView : FrameLayout {

    /**
     * Last value passed to activate, used to skip repeated calls.
     */
    var activatedTab: Boolean = false

    private var mInnerClickListener: OnClickListener? = null
    /**
     * The badge to restore after enabled or pulse override the display; only showBadge with
     * updateValues true writes these.
     */
    var showBadge = false
    var badgeNumber = 0

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_tab, this, true)
    }

    fun activate(activated: Boolean) {
        // Because of this early return, re-activating an active tab does not stop a running pulse.
        if (activated == activatedTab) {
            return
        }

        activatedTab = activated

        if (activated) {
            findViewById<TextView>(R.id.tabName).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tabSelector).visibility = View.VISIBLE
            pulse(false)
        } else {
            findViewById<TextView>(R.id.tabName).visibility = View.GONE
            findViewById<ImageView>(R.id.tabSelector).visibility = View.GONE
        }
    }

    fun enabled(enabled: Boolean) {
        // A disabled tab is greyed out, cannot be clicked and hides its badge, while the stored
        // badge values stay intact for re-enabling.
        findViewById<ImageView>(R.id.tabImage).setGrayscale(!enabled)
        if (enabled) {
            setOnClickListener(mInnerClickListener)
            showBadge(showBadge, badgeNumber, false)
        } else {
            setOnClickListener(null)
            showBadge(false, 0, false)
        }
    }

    fun pulse(pulse: Boolean) {
        if (pulse) {
            // With no badge visible, a bare badge is shown, since number 0 hides the count text.
            if (findViewById<CardView>(R.id.badgeLayout).visibility == GONE) {
                showBadge(true, 0, false)
            }
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_pulse))
        } else {
            showBadge(showBadge, badgeNumber, false)
            clearAnimation()
        }
    }

    fun setData(
        text: String,
        imageRes: Int,
        mInnerClickListener: OnClickListener
    ) {
        this.mInnerClickListener = mInnerClickListener

        findViewById<ImageView>(R.id.tabImage).setImageResource(imageRes)
        findViewById<TextView>(R.id.tabName).text = text

        setOnClickListener(mInnerClickListener)
    }

    /**
     * With updateValues false, only the display changes. A number of 0 or less hides the count
     * while the card may still show, so showBadge(true, 0, true) stores and shows a bare badge.
     */
    fun showBadge(show: Boolean, number: Int, updateValues: Boolean) {
        if (updateValues) {
            showBadge = show
            badgeNumber = number
        }

        findViewById<CardView>(R.id.badgeLayout).visibility = if (show) VISIBLE else GONE

        if (number > 0) {
            findViewById<TextView>(R.id.badgeText).visibility = VISIBLE
            findViewById<TextView>(R.id.badgeText).text = number.toString()
        } else {
            findViewById<TextView>(R.id.badgeText).visibility = GONE
        }
    }

}
