/*
 * Inflates a title text view that can be built with its text and later recolored from a color
 * resource.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_title.view.*

class TitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var root: View?

    constructor(context: Context, titleText: String) : this(context, null) {
        setTitle(titleText)
    }

    init {
        root = LayoutInflater.from(context).inflate(R.layout.view_title, this, true)
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setTitleColor(colorRes: Int) {
        title.setTextColor(ContextCompat.getColor(context, colorRes))
    }

}
