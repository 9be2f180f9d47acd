/*
 * A compound button built from an inflated layout, whose look comes from three fields: type picks
 * the content color and elevation, size picks height, corner radius and text style, and state
 * switches clickability, greys the content or shows a progress spinner. The constructor reads XML
 * attributes into these fields and applies the icon, right icon and label. It then calls
 * changeType and changeSize, and calls changeState only when a state attribute is present.
 * changeState re-runs changeType before adding its own overrides, and both end by passing type,
 * size and state to the ButtonBackgroundView, so that child always sees the current values.
 * Currency setters fill an icon-and-amount slot, and setTextForAdsAndTicketsButton combines all of
 * these for play-mode buttons, rebuilding itself every two seconds while an ad is not ready.
 */
package com.galvibex.android.app.view.button

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.AvatarImages
import com.facebook.shimmer.ShimmerFrameLayout
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.view.touch_listener.PressEffectListener

/**
 * Every setter looks its children up by id under root on each call, so no child view references
 * are kept in fields.
 */
class ButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Integer codes that init matches against the attribute at index 3 of the ButtonView
     * styleable; type holds the enum value they map to.
     */
    val TYPE_GOLD = 1
    /**
     * Read by changeState, setIcon and setCurrency, and passed to the background view on every
     * changeType and changeState call.
     */
    var type = Type.GOLD

    val TYPE_BLUE = 2
    val TYPE_TRANSPARENT = 3
    val TYPE_BUY_FOR_ADS_AND_TICKETS = 4
    val GREEN = 5
    val TYPE_PURPLE = 6
    val TYPE_PAYPAL = 7

    /**
     * Codes for the attribute at index 2; state holds the enum value that changeState last
     * applied.
     */
    val STATE_DEFAULT = 1
    val STATE_DISABLED = 2
    var state = State.DEFAULT
    val STATE_LOADING = 3

    /**
     * Codes for the attribute at index 1; size is applied to the layout only by changeSize during
     * init.
     */
    val SIZE_DEFAULT = 1
    val SIZE_SMALL = 2
    var size = Size.DEFAULT

    /**
     * Because inflate is called with attachToRoot true, it returns this view itself, so
     * root.findViewById and plain findViewById look through the same children.
     */
    var root: View

    // The pending ad-readiness retry of setTextForAdsAndTicketsButton: one at a time, taken off the
    // looper while the button is detached and posted again when it is attached.
    private var adRetry: Runnable? = null

    /**
     * WHITE, RED and BLACK have no XML code in init, so a button can only reach them through
     * changeType.
     */
    companion object {

        enum class Type {
            GOLD, BLUE, TRANSPARENT, BUY_FOR_ADS_AND_TICKETS, GREEN, PURPLE, WHITE, RED, BLACK, PAYPAL
        }

        enum class State {
            DEFAULT, DISABLED, LOADING
        }

        enum class Size {
            DEFAULT, SMALL
        }
    }

    init {
        root = LayoutInflater.from(context).inflate(R.layout.view_button_view, this, true)

        // Indexes used below: 0 label string, 1 size, 2 state, 3 type, 4 left icon, 5 right icon.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonView)

        // These defaults stand when an attribute is absent, and also when its int matches no
        // branch of the when below, since nothing is assigned then.
        type = Type.GOLD
        size = Size.DEFAULT
        state = State.DEFAULT

        if (a.hasValue(3)) {
            when (a.getInt(3, TYPE_GOLD)) {
                TYPE_GOLD -> type = Type.GOLD
                TYPE_BLUE -> type = Type.BLUE
                TYPE_TRANSPARENT -> type = Type.TRANSPARENT
                TYPE_BUY_FOR_ADS_AND_TICKETS -> type = Type.BUY_FOR_ADS_AND_TICKETS
                GREEN -> type = Type.GREEN
                TYPE_PURPLE -> type = Type.PURPLE
                TYPE_PAYPAL -> type = Type.PAYPAL
            }
        }

        if (a.hasValue(1)) {
            when (a.getInt(1, SIZE_DEFAULT)) {
                SIZE_DEFAULT -> size = Size.DEFAULT
                SIZE_SMALL -> size = Size.SMALL
            }
        }

        // type already holds the XML value here, so setIcon puts a BUY_FOR_ADS_AND_TICKETS icon on
        // the right side. A nonzero right icon at index 5 then hides the left one.
        setIcon(a.getResourceId(4, 0))
        setIconRight(a.getResourceId(5, 0))
        setButtonText(a.getResourceId(0, 0))

        // Runs after the icons and label are set, so they receive the type's content color.
        changeType(type)
        changeSize(size)

        // Without a state attribute changeState is never called, so the button keeps the view's
        // default clickability, and the background has already been given DEFAULT through
        // changeType.
        if (a.hasValue(2)) {
            when (a.getInt(2, STATE_DEFAULT)) {
                STATE_DEFAULT -> state = State.DEFAULT
                STATE_DISABLED -> state = State.DISABLED
                STATE_LOADING -> state = State.LOADING
            }

            changeState(state)
        }

        // Every attribute has been read by this point, so the typed array can be released.
        a.recycle()

        this.setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON_SOLID))
    }

    /**
     * DEFAULT only sets a 16dp corner radius and keeps the layout's height. SMALL sets a 40dp
     * height, a 12dp radius and the TextButton2 appearance on the three labels. Assigning size
     * after init only changes what setData sends to the background.
     */
    private fun changeSize(size: Size) {
        if (size != Size.DEFAULT) {
            var heightDp = 56
            if (size == Size.SMALL) {
                heightDp = 40
                root.findViewById<TextView>(R.id.text).setTextAppearance(context, R.style.TextButton2)
                root.findViewById<TextView>(R.id.plus).setTextAppearance(context, R.style.TextButton2)
                root.findViewById<TextView>(R.id.currencyText).setTextAppearance(context, R.style.TextButton2)
                root.findViewById<CardView>(R.id.button).radius = AppUtils.dpToPxFloat(12f)
            }
            // The unqualified LayoutParams here is LinearLayout.LayoutParams, so this cast throws
            // ClassCastException unless the card sits in a LinearLayout.
            val params = root.findViewById<CardView>(R.id.button).layoutParams as LayoutParams
            params.height = AppUtils.dpToPx(heightDp)
            findViewById<CardView>(R.id.button).layoutParams = params
        } else {
            root.findViewById<CardView>(R.id.button).radius = AppUtils.dpToPxFloat(16f)
        }
    }

    /**
     * Starts from a clean slate: it hides the spinner and re-applies changeType, then layers the
     * state's changes on top. Elevation is 5dp for most types and 0 for TRANSPARENT, and it is
     * forced to 0 for DISABLED and LOADING. Because it is written after the when, it replaces the
     * elevation changeType just set.
     */
    fun changeState(state: State) {
        this.state = state

        var elevation = 5
        if (type == Type.TRANSPARENT) {
            elevation = 0
        }
        elevation = AppUtils.dpToPx(elevation)

        root.findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE

        // Must come before the when: it resets icon tints and text colors to the type's content
        // color, which the DISABLED and LOADING branches then overwrite, so leaving a disabled
        // state restores the normal colors.
        changeType(type)

        when (state) {
            // The shimmer placeholder comes back for every type except TRANSPARENT, undoing the
            // GONE set by the other two states or by changeType.
            State.DEFAULT -> {
                isClickable = true
                isEnabled = true
                root.findViewById<LinearLayout>(R.id.contentLayout).isEnabled = true
                AppUtils.setGrayscale(false, root.findViewById<ImageView>(R.id.currencyIcon))
                AppUtils.setGrayscale(false, root.findViewById<ImageView>(R.id.currencyIcon))

                findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = if (type == Type.TRANSPARENT) View.GONE else View.VISIBLE
            }

            // Tints both icons and all three labels with cta_text_4 and greys the currency icon,
            // so the whole button reads as inactive.
            State.DISABLED -> {
                isClickable = false
                isEnabled = false
                val disableColor = ContextCompat.getColor(context, R.color.cta_text_4)
                root.findViewById<LinearLayout>(R.id.contentLayout).isEnabled = false
                elevation = 0
                AppUtils.setGrayscale(true, root.findViewById<ImageView>(R.id.currencyIcon))
                root.findViewById<ImageView>(R.id.icon).setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)
                root.findViewById<ImageView>(R.id.rightIcon).setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)
                root.findViewById<TextView>(R.id.text).setTextColor(disableColor)
                root.findViewById<TextView>(R.id.plus).setTextColor(disableColor)
                root.findViewById<TextView>(R.id.currencyText).setTextColor(disableColor)
                findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = View.GONE
            }

            // The spinner's drawable is mutated before tinting, so the nickel color stays on this
            // drawable instead of spreading through its shared constant state to other users.
            State.LOADING -> {
                isClickable = false
                isEnabled = false

                val disableColor = ContextCompat.getColor(context, R.color.nickel)

                root.findViewById<LinearLayout>(R.id.contentLayout).isEnabled = false
                elevation = 0
                AppUtils.setGrayscale(true, root.findViewById<ImageView>(R.id.currencyIcon))

                root.findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.VISIBLE

                root.findViewById<ImageView>(R.id.icon).setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)

                root.findViewById<TextView>(R.id.text).setTextColor(disableColor)
                root.findViewById<TextView>(R.id.currencyText).setTextColor(disableColor)
                root.findViewById<ProgressBar>(R.id.loadingProgress).indeterminateDrawable.mutate().setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)

                findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = View.GONE
            }
        }

        // The branches assign a raw 0 after the dp-to-px conversion, which is consistent because
        // 0dp is 0px.
        root.findViewById<CardView>(R.id.button).cardElevation = elevation.toFloat()

        // The background draws its look from all three values, so it is updated after each state
        // change.
        root.findViewById<ButtonBackgroundView>(R.id.buttonBackground).setData(type, size, state)
    }

    /**
     * Content color: cta_text_2 for GOLD, TRANSPARENT and BUY_FOR_ADS_AND_TICKETS; cta_text_5 for
     * BLUE, GREEN, PURPLE and PAYPAL; cta_text_1 for WHITE. Calling this alone on a disabled or
     * loading button recolors the content as enabled while clickability stays as that state left
     * it; changeState avoids this by calling it first. Only changeState(DEFAULT) makes the
     * placeholder visible again after TRANSPARENT hides it.
     */
    fun changeType(type: Type) {
        this.type = type
        var elevation = 5
        var contentColor = ContextCompat.getColor(context, R.color.cta_text_2)
        when (type) {
            Type.GOLD -> contentColor = ContextCompat.getColor(context, R.color.cta_text_2)
            Type.BLUE -> contentColor = ContextCompat.getColor(context, R.color.cta_text_5)
            Type.TRANSPARENT -> {
                contentColor = ContextCompat.getColor(context, R.color.cta_text_2)
                elevation = 0
                findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = View.GONE
            }
            Type.GREEN -> contentColor = ContextCompat.getColor(context, R.color.cta_text_5)
            Type.BUY_FOR_ADS_AND_TICKETS -> contentColor = ContextCompat.getColor(context, R.color.cta_text_2)
            Type.PURPLE -> contentColor = ContextCompat.getColor(context, R.color.cta_text_5)
            Type.WHITE -> contentColor = ContextCompat.getColor(context, R.color.cta_text_1)
            Type.PAYPAL -> contentColor = ContextCompat.getColor(context, R.color.cta_text_5)
            Type.RED -> TODO()
            Type.BLACK -> TODO()
        }
        root.findViewById<CardView>(R.id.button).cardElevation = AppUtils.dpToPx(elevation).toFloat()

        findViewById<ImageView>(R.id.icon).setColorFilter(contentColor, PorterDuff.Mode.SRC_IN)

        findViewById<ImageView>(R.id.rightIcon).setColorFilter(contentColor, PorterDuff.Mode.SRC_IN)

        findViewById<TextView>(R.id.text).setTextColor(contentColor)
        findViewById<TextView>(R.id.plus).setTextColor(contentColor)
        findViewById<TextView>(R.id.currencyText).setTextColor(contentColor)

        root.findViewById<ButtonBackgroundView>(R.id.buttonBackground).setData(type, size, state)
    }

    /**
     * Returns the currency icon's top-left in window coordinates, with y moved up by half the
     * screen height and x unchanged. Example: an icon at y=1500 on a 2400px-high screen gives
     * y=300.
     */
    fun getIconPosition(): IntArray {
        val location = IntArray(2)
        findViewById<ImageView>(R.id.currencyIcon).getLocationInWindow(location)
        location[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
        return location
    }

    /**
     * 0 is what getResourceId returns for a missing attribute, so it hides the label instead of
     * looking up a string.
     */
    fun setButtonText(resourceId: Int) {
        if (resourceId == 0) {
            root.findViewById<TextView>(R.id.text).visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.text).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.text).text = context.resources.getString(resourceId)
        }
    }

    /**
     * A count of zero or less hides the icon, the amount and the plus sign. The plus shows only
     * for BUY_FOR_ADS_AND_TICKETS when the right icon is already visible, so setIcon has to run
     * first. The icon image is not chosen here; setTickets and setGems set it before calling.
     */
    fun setCurrency(count: Int) {
        if (count > 0) {
            root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.VISIBLE

            root.findViewById<TextView>(R.id.currencyText).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.currencyText).text = AppUtils.formatNumberShort(count)

            if (type == Type.BUY_FOR_ADS_AND_TICKETS && root.findViewById<ImageView>(R.id.rightIcon).visibility == View.VISIBLE) {
                root.findViewById<TextView>(R.id.plus).visibility = View.VISIBLE
            } else {
                root.findViewById<TextView>(R.id.plus).visibility = View.GONE
            }

        } else {
            root.findViewById<TextView>(R.id.plus).visibility = View.GONE
            root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
            root.findViewById<TextView>(R.id.currencyText).visibility = View.GONE
        }
    }

    /**
     * Shown only when amountMicroToken is positive. The icon is loaded from the token's icon
     * through AvatarImages, the text comes from getValue(), and the plus sign stays hidden in this
     * variant.
     */
    fun setCurrency(virtualToken: VirtualToken) {
        if (virtualToken.amountMicroToken > 0) {
            root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.VISIBLE

            root.findViewById<TextView>(R.id.currencyText).visibility = View.VISIBLE
            AvatarImages.loadImageObject(context, root.findViewById<ImageView>(R.id.currencyIcon), virtualToken.icon)
            root.findViewById<TextView>(R.id.currencyText).text = virtualToken.getValue()
            root.findViewById<TextView>(R.id.plus).visibility = View.GONE

        } else {
            root.findViewById<TextView>(R.id.plus).visibility = View.GONE
            root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
            root.findViewById<TextView>(R.id.currencyText).visibility = View.GONE
        }
    }

    /**
     * With a count of 0 the slot ends up hidden, which setTextForAdsAndTicketsButton relies on to
     * clear it.
     */
    fun setTickets(ticketsCount: Int) {
        root.findViewById<ImageView>(R.id.currencyIcon).setImageResource(R.drawable.ic_ticket_double)
        setCurrency(ticketsCount)
    }

    /**
     * Sets the image and the formatted cents amount but leaves visibility untouched, so the slot
     * appears only if an earlier call made it visible.
     */
    fun setUsd(usdCents: Int) {
        root.findViewById<ImageView>(R.id.currencyIcon).setImageResource(R.drawable.ic_cash)
        root.findViewById<TextView>(R.id.currencyText).text = AppUtils.formatCurrency(usdCents)
    }

    /**
     * Same flow as setTickets, using the gem image.
     */
    fun setGems(gemsCount: Int) {
        root.findViewById<ImageView>(R.id.currencyIcon).setImageResource(R.drawable.ic_gem)
        setCurrency(gemsCount)
    }

    /**
     * Both image views get the same drawable, and type decides which one shows: the right one for
     * BUY_FOR_ADS_AND_TICKETS, the left one otherwise. The side follows the type at the time of
     * this call, and a later changeType does not move it. Passing 0 hides both.
     */
    fun setIcon(iconRes: Int) {
        if (iconRes != 0) {
            if (type == Type.BUY_FOR_ADS_AND_TICKETS) {
                root.findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
                root.findViewById<ImageView>(R.id.icon).visibility = View.GONE

            } else {
                root.findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
                root.findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
            }

            root.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
            root.findViewById<ImageView>(R.id.rightIcon).setImageResource(iconRes)
        } else {
            root.findViewById<ImageView>(R.id.icon).visibility = View.GONE
            root.findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
        }
    }

    /**
     * A nonzero resource shows only the right view and hides the left one; 0 hides only the right
     * view and leaves the left as it was.
     */
    fun setIconRight(iconRes: Int) {
        if (iconRes != 0) {

            root.findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
            root.findViewById<ImageView>(R.id.icon).visibility = View.GONE
            root.findViewById<ImageView>(R.id.rightIcon).setImageResource(iconRes)
        } else {
            root.findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
        }
    }

    /**
     * Always makes the label visible, even for an empty string.
     */
    fun setText(text: String) {
        root.findViewById<TextView>(R.id.text).text = text
        root.findViewById<TextView>(R.id.text).visibility = View.VISIBLE
    }

    /** The label as callers assign it (`button.text = ...`). */
    var text: CharSequence
        get() = root.findViewById<TextView>(R.id.text).text
        set(value) = setText(value.toString())

    /**
     * Rebuilds the button for a play mode: it resets to BUY_FOR_ADS_AND_TICKETS with state DEFAULT
     * and the given label, clears the icons and the currency slot, then adds the ad icon, the
     * ticket cost or both. It disables the button when tickets are short or the ad is not ready.
     * Here the parameter type is a PlayMode.Mode and shadows the type field. canPlay example: a
     * cost of 3 with 2 owned is false, and 3 with 3 is true.
     */
    fun setTextForAdsAndTicketsButton(text: String, type: PlayMode.Mode, ticketsCount: Int, myTicketsCount: Int) {
        changeType(Type.BUY_FOR_ADS_AND_TICKETS)
        changeState(State.DEFAULT)
        setText(text)

        // isReady is false both when adManager is null and when it reports not ready, so either
        // case starts the retry cycle.
        val isReady = AppController.adManager?.isAdReady() == true
        // A new call replaces the retry of an earlier one.
        adRetry?.let { removeCallbacks(it) }
        adRetry = null
        val canPlay = ticketsCount <= myTicketsCount

        // Clears anything left from an earlier mode; setTickets(0) hides the whole currency slot.
        setIcon(0)
        setTickets(0)
        when (type) {
            PlayMode.Mode.ADS -> {
                setIcon(R.drawable.ic_rewarded_add)
                // Each delayed rebuild checks readiness again, so this disable-and-retry cycle
                // repeats every 2 seconds, on the main thread, for as long as the ad stays unready
                // and the button is attached.
                if (!isReady) {
                    changeState(State.DISABLED)
                    // changeState recolors the content but leaves the text alone, so the label
                    // swap has to follow it.
                    setText(context.getString(R.string.text_ad_unavailable))
                    // Show the "unavailable" text for a moment, then rebuild the button
                    adRetry = Runnable {
                        setTextForAdsAndTicketsButton(text, type, ticketsCount, myTicketsCount)
                    }.also { postDelayed(it, 2000) }
                }
            }
            // The button is disabled only when the cost exceeds the tickets owned.
            PlayMode.Mode.TICKETS -> {
                setTickets(ticketsCount)
                if (!canPlay) {
                    changeState(State.DISABLED)
                }
            }
            // Handled the same way as TICKETS.
            PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> {
                setTickets(ticketsCount)
                if (!canPlay) {
                    changeState(State.DISABLED)
                }
            }
            // An unready ad comes first: the unavailable label and the retry replace the ticket
            // check, which applies only once the ad is ready.
            PlayMode.Mode.TICKETS_AND_ADS -> {
                setIcon(R.drawable.ic_rewarded_add)
                setTickets(ticketsCount)
                if (!isReady) {
                    changeState(State.DISABLED)
                    setText(context.getString(R.string.text_ad_unavailable))
                    adRetry = Runnable {
                        setTextForAdsAndTicketsButton(text, type, ticketsCount, myTicketsCount)
                    }.also { postDelayed(it, 2000) }
                } else if (!canPlay) {
                    changeState(State.DISABLED)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Re-posts a pending retry with a fresh 2-second delay; removing it first keeps a single
     * queued copy if attach happens while it is still posted.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adRetry?.let { removeCallbacks(it); postDelayed(it, 2000) }
    }

    /**
     * Removing the retry before super stops it from running while detached; adRetry is kept so the
     * next attach can post it again.
     */
    override fun onDetachedFromWindow() {
        adRetry?.let { removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Has a visible effect only while the placeholder is shown; changeType(TRANSPARENT) and the
     * DISABLED and LOADING states hide it.
     */
    fun startShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.placeholder).startShimmer()
    }

}
