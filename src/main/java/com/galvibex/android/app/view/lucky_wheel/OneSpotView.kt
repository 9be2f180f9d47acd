package com.galvibex.android.app.view.lucky_wheel

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils

/**
 * One slice's text and icon on the wheel. It covers the whole wheel and is turned about the
 * wheel's centre to the slice's start angle, so its content sits on that slice near the rim.
 * Small wheels and wheels with many slices get smaller content.
 */
class OneSpotView(context: Context, isSmall: Boolean, itemCount: Int) : LinearLayout(context) {

    private val text = TextView(context)
    private val icon = ImageView(context)

    init {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        orientation = VERTICAL
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        val scale = (if (isSmall) 0.5f else 1f) * (if (itemCount > 10) 0.75f else 1f)
        setPadding(0, AppUtils.dpToPx((16 * scale).toInt()), 0, 0)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale)
        text.gravity = Gravity.CENTER
        // Light text on a dark chip, readable on the red and on the gold wheel.
        text.setTextColor(Color.WHITE)
        text.setBackgroundColor(0x99000000.toInt())
        text.setPadding(AppUtils.dpToPx(4), 0, AppUtils.dpToPx(4), 0)
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val iconSize = AppUtils.dpToPx((32 * scale).toInt())
        addView(icon, LayoutParams(iconSize, iconSize))
    }

    fun setData(item: LuckyItem, startAngle: Float) {
        text.text = item.topText
        if (item.icon != 0) {
            icon.setImageResource(item.icon)
        }
        rotation = startAngle
    }
}
