/*
 * Inflates a card with an image, a title, a lock image and a button, which callers fill through
 * setData. The enabled flag switches between an unlocked state, with the button and normal text
 * shown, and a locked state, with the lock image and disabled text shown.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_how_to_win.view.*

class HowToWinView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var root: View?

    init {
        root = LayoutInflater.from(context).inflate(R.layout.view_how_to_win, this, true)
    }

    fun setData(
        text: String,
        disabledText: String,
        imageRes: Int,
        buttonText: String,
        buttonIconRes: Int,
        enabled: Boolean,
        clickListener: OnClickListener
    ) {
        image.setImageResource(imageRes)
        buttonView.text = buttonText
        buttonView.setOnClickListener(clickListener)
        buttonView.setIcon(buttonIconRes)
        // Image, button text, listener and icon are set before this branch, so a locked card
        // already holds them if a later call unlocks it.
        if (!enabled) {
            lockImage.visibility = View.VISIBLE
            buttonView.visibility = View.GONE
            title.text = disabledText
            title.setTextColor(ContextCompat.getColor(context, R.color.body_text_4))
        } else {
            lockImage.visibility = View.GONE
            buttonView.visibility = View.VISIBLE
            title.text = text
            title.setTextColor(ContextCompat.getColor(context, R.color.body_text_16))
        }
    }
}
