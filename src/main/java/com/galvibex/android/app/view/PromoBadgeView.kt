/*
 * Shows a promo message as the text of a badge.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_promo_badge.view.*

class PromoBadgeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_promo_badge, this, true)
    }

    fun setData(promoMessage: String) {
        // Each call replaces the text as given, with no formatting.
        promoBadge.text = promoMessage
    }
}
