/*
 * Shows a title strip: it inflates a fixed layout into this FrameLayout, reads the title,
 * background drawable and text color from its styled XML attributes, and applies them to the inner
 * text view with fixed padding.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_stripe_title_match3.view.*

class StripeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_stripe_title_match3, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StripeTitleView, defStyleAttr, 0)

        // Attribute indices within R.styleable.StripeTitleView
        val title = typedArray.getString(1)
        val background = typedArray.getDrawable(0)
        // When the attribute is absent, the color falls back to white. An unset background gives
        // null, which clears the text view's background at 31.
        val textColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.white))
        // Recycle only after all three values are read, because reading from a recycled TypedArray
        // throws.
        typedArray.recycle()
        stripeTitleText.text = title
        stripeTitleText.setTextColor(textColor)
        stripeTitleText.background = background
        // Padding runs after the background is set, so it replaces any padding the drawable
        // applied: 32dp on both sides, 9dp on top and none at the bottom.
        stripeTitleText.setPadding(
            AppUtils.dpToPx(32),
            AppUtils.dpToPx(9),
            AppUtils.dpToPx(32),
            AppUtils.dpToPx(0)
        )
    }
}
