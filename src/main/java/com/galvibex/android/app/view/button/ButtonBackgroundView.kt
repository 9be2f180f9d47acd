/*
 * Styles a three-layer button background (bottom, middle and top) from ButtonView's type, size and
 * state. All three layers get the same corner radius and the same background resource, so their
 * outlines and colours match. A size picks the radius, a type picks the drawable, and a DISABLED
 * state replaces it. A transparent type also hides the bottom layer. Until setData runs, the child
 * views keep whatever the inflated layout gives them.
 */
package com.galvibex.android.app.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_button_background.view.*
import app.util.AppUtils

class ButtonBackgroundView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Corner radius in pixels, converted from dp. Its default matches the DEFAULT size, and
     * setData overwrites it on every call.
     */
    var corners = AppUtils.dpToPx(16)

    var color = R.drawable.selector_button_yellow

    init {
        LayoutInflater.from(context).inflate(R.layout.view_button_background, this, true)
    }

    fun setData(type: ButtonView.Companion.Type, size: ButtonView.Companion.Size, state: ButtonView.Companion.State) {
        corners = when (size) {
            ButtonView.Companion.Size.SMALL -> AppUtils.dpToPx(12)
            ButtonView.Companion.Size.DEFAULT -> AppUtils.dpToPx(16)
        }
        bottomView.radius = corners.toFloat()
        middleView.radius = corners.toFloat()
        topView.radius = corners.toFloat()
        // GOLD and BUY_FOR_ADS_AND_TICKETS share the yellow selector. TRANSPARENT gets a colour
        // resource, which setBackgroundResource accepts just as it does a drawable.
        var background = when (type) {
            ButtonView.Companion.Type.GREEN -> R.drawable.selector_button_green
            ButtonView.Companion.Type.PURPLE -> R.drawable.selector_button_purple
            ButtonView.Companion.Type.BLUE -> R.drawable.selector_button_blue
            ButtonView.Companion.Type.GOLD -> R.drawable.selector_button_yellow
            ButtonView.Companion.Type.TRANSPARENT -> R.color.transparent
            ButtonView.Companion.Type.WHITE -> R.drawable.selector_button_white
            ButtonView.Companion.Type.RED -> R.drawable.selector_button_red
            ButtonView.Companion.Type.PAYPAL -> R.drawable.selector_button_paypal
            ButtonView.Companion.Type.BLACK -> R.drawable.selector_button_black
            ButtonView.Companion.Type.BUY_FOR_ADS_AND_TICKETS -> R.drawable.selector_button_yellow
        }
        // DISABLED overrides every type. For example, TRANSPARENT plus DISABLED puts
        // button_inactive on the middle and top layers while the bottom layer stays invisible.
        if (state == ButtonView.Companion.State.DISABLED) {
            background = R.drawable.button_inactive
        }
        if (type == ButtonView.Companion.Type.TRANSPARENT) {
            // INVISIBLE rather than GONE keeps the bottom layer's space, so the button's size does
            // not change with its type.
            bottomView.visibility = View.INVISIBLE
        } else {
            bottomView.visibility = View.VISIBLE
        }
        bottomBackground.setBackgroundResource(background)
        middleBackground.setBackgroundResource(background)
        topBackground.setBackgroundResource(background)
    }

}
