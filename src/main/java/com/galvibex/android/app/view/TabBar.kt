/*
 * A navigation bar with five tab views (shop, spin, play, raffles, withdraw) taken from an
 * inflated layout and addressed by integer positions. The init block inflates the layout and wires
 * each tab's click to clickedOnTab through setWidgets. It then sets the current position to -1, so
 * no tab starts selected. Selection goes through updateItemActivatedState, which deactivates the
 * old tab and activates the new one; clickedOnTab also reports the position to the registered
 * Callback, while setTabSelected does not. Badge and pulse calls are forwarded to the tab view
 * that getTab picks, with extra free-spin bubble handling for the spin position.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.AppPrefs
import app.util.AppUtils
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_tab_bar.view.*

class TabBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Receives the position of a tab chosen through clickedOnTab, after the active states have
    // been switched.
    interface Callback {
        fun onTabSelected(position: Int)
    }

    // Counter for addTab: each call tags its wrapper with the current value and then increments
    // it, so tags run 0, 1, 2 in insertion order.
    private var mTabIndex: Int = 0
    // The currently selected position. The init block sets it to -1 after this initializer runs,
    // meaning nothing is selected.
    private var mPosition: Int = 0
    private var mCallback: Callback? = null

    // Position constants used by getTab and the click handlers. SHOP can only be reassigned inside
    // this class.
    var SHOP = 0
        private set
    val SPIN = 1
    val PLAY = 2
    val RAFFLES = 3
    val WITHDRAW = 4

    // Turns false once the spin tab is selected, after which the free-spin bubble stays hidden;
    // nothing in this class sets it back to true.
    var showFreeSpinBubble = true

    private fun toPx(dips: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 14dp at density 2.625 gives
        // 36.75 + 0.5 = 37.25, so 37px.
        return (dips * scale + 0.5).toInt()
    }

    private fun getTabViewParams(): FrameLayout.LayoutParams {
        val paramsItem = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        paramsItem.gravity = Gravity.CENTER
        return paramsItem
    }

    // Builds a hidden 14dp square red badge reading 1. It is centered, then shifted up by a 15dp
    // bottom margin and toward the start by 8dp.
    private fun createDot(): TextView {
        val redDotSize = toPx(14)
        val view = TextView(context)
        view.text = "1"
        view.setTextColor(ContextCompat.getColor(context, R.color.white))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        view.includeFontPadding = false
        view.gravity = Gravity.CENTER
        view.typeface = Typeface.DEFAULT_BOLD
        view.setBackgroundResource(R.drawable.shape_red_batch)
        val params = FrameLayout.LayoutParams(redDotSize, redDotSize)
        params.gravity = Gravity.CENTER
        params.bottomMargin = toPx(15)
        params.marginStart = toPx(8)
        view.layoutParams = params
        view.visibility = View.GONE
        return view
    }

    private fun getTab(position: Int): CustomTabView {
        // Any position other than 0 to 3, including -1 or an out-of-range value, resolves to the
        // withdraw tab.
        return when (position) {
            SHOP -> shop
            SPIN -> spin
            PLAY -> play
            RAFFLES -> luckyGame
            else -> withdraw
        }
    }

    private fun createTabViewWrapper(position: Int, title: String, @DrawableRes imageResId: Int): FrameLayout {
        // Inflated without attaching so that it can be placed inside the wrapper FrameLayout
        // instead of directly in this bar.
        val tab = LayoutInflater.from(context).inflate(R.layout.view_custom_tab, this, false)

        val tabName = tab.findViewById<TextView>(com.galvibex.android.app.solitaire.R.id.tabName)
        tabName.text = title

        val tabImage = tab.findViewById<ImageView>(com.galvibex.android.app.solitaire.R.id.tabImage)
        tabImage.setImageResource(imageResId)

        val viewWrapper = FrameLayout(context)
        viewWrapper.background = ContextCompat.getDrawable(context, R.drawable.transparent)
        viewWrapper.isActivated = false
        // The tag stores the index passed in from addTab's counter.
        viewWrapper.tag = position
        viewWrapper.addView(tab, getTabViewParams())

        // Each wrapper fills its parent's width and has a fixed height of 72dp.
        viewWrapper.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(72))

        return viewWrapper as FrameLayout
    }

    private fun updateItemActivatedState(currentPosition: Int, newPosition: Int) {
        // Re-selecting the current tab changes no state here, but clickedOnTab still fires the
        // callback.
        if (currentPosition == newPosition) {
            return
        }

        // -1 means no tab has been selected yet, so there is nothing to deactivate.
        if (currentPosition != -1) {
            getTab(currentPosition).activate(false)
        }
        getTab(newPosition).activate(true)

        // Visiting the spin tab dismisses the free-spin bubble for the lifetime of this view.
        if (newPosition == SPIN) {
            freeSpinsBubble.visibility = View.GONE
            showFreeSpinBubble = false
        }
    }

    fun addTab(title: String, @DrawableRes iconResId: Int) {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = VERTICAL
        // Post-increment: the first added tab gets index 0 and the counter moves to 1.
        val tab = createTabViewWrapper(mTabIndex++, title, iconResId)
        linearLayout.addView(tab)
        addView(linearLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun enabledTab(position: Int, enabled: Boolean) {
        val tab = getTab(position)
        tab.enabled(enabled)
    }

    // Order matters. Active states are switched using the old mPosition before it is overwritten,
    // and the callback then sees the new position.
    fun clickedOnTab(position: Int) {
        updateItemActivatedState(mPosition, position)
        mPosition = position
        mCallback?.onTabSelected(mPosition)
    }

    fun setWidgets() {
        // Each call recomputes the visibility of the spin and raffles tabs from preferences. The
        // raffles tab is hidden only in a standalone build with raffles disabled.
        if (AppPrefs.isWofEnabled()) {
            spin.visibility = View.VISIBLE
        } else {
            spin.visibility = View.GONE
        }
        if (AppUtils.isStandaloneBuild() && !AppPrefs.isRafflesEnabled()) {
            luckyGame.visibility = View.GONE
        } else {
            luckyGame.visibility = View.VISIBLE
        }
        // Each tab gets its label, its icon and a click action that passes its own position
        // constant to clickedOnTab.
        shop.setData(AppUtils.getAppString(R.string.text_shop), R.drawable.tab_shop) { clickedOnTab(SHOP) }
        spin.setData(AppUtils.getAppString(R.string.nav_item_spin), R.drawable.tab_wof) { clickedOnTab(SPIN) }
        play.setData(AppUtils.getAppString(R.string.nav_item_play), R.drawable.tab_play) { clickedOnTab(PLAY) }
        luckyGame.setData(AppUtils.getAppString(R.string.text_lucky_game), R.drawable.tab_lucky_games) { clickedOnTab(RAFFLES) }
        withdraw.setData(AppUtils.getAppString(R.string.nav_item_withdraw), R.drawable.tab_wallet) { clickedOnTab(WITHDRAW) }

    }

    fun showNotificationDot(position: Int, number: Int) {
        if (position == SPIN) {
            // This is the same condition that hides the raffles tab in setWidgets, and here the
            // bubble container's weight becomes 3. The cast requires that container to sit inside
            // a LinearLayout.
            if (AppUtils.isStandaloneBuild() && !AppPrefs.isRafflesEnabled()) {
                val paramsItem = freeSpinsBubbleContainer.layoutParams as LinearLayout.LayoutParams
                paramsItem.weight = 3f
                freeSpinsBubbleContainer.layoutParams = paramsItem
            }

            // The spin badge shows a count only when the bubble is allowed too; otherwise the
            // bubble is hidden and the badge is left as it was. Example: (SPIN, 3) with the
            // preference on and the bubble not dismissed shows badge 3 plus the bubble.
            freeSpinsBubble.visibility = if (number > 0 && showFreeSpinBubble && AppPrefs.isSpinBubbleEnabled()) {
                getTab(position).showBadge(number > 0, number, true)
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            // Other tabs only toggle the badge and pass 0 instead of the number: (PLAY, 3) shows
            // it and (PLAY, 0) hides it.
            getTab(position).showBadge(number > 0, 0, true)
        }
    }

    fun hideNotificationDot(position: Int) {
        getTab(position).showBadge(false, 0, true)
    }

    fun pulseTab(position: Int, pulse: Boolean) {
        getTab(position).pulse(pulse)
    }

    // Makes the same state change as clickedOnTab but does not notify the callback.
    fun setTabSelected(position: Int) {
        updateItemActivatedState(mPosition, position)
        mPosition = position
    }

    fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    init {
        // Exceptions from inflation or setWidgets are printed and not rethrown, so the view is
        // still constructed.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_tab_bar, this, true)
            setWidgets()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the property initializers, so the starting 0 becomes -1, and the first
        // selection activates a tab without deactivating any.
        mPosition = -1
    }
}
