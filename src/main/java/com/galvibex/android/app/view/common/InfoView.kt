/*
 * Inflates an image, title and description block that setData fills in one call. root holds the
 * result of inflate, which is this view itself because the layout is attached to it.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_info.view.*

class InfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var root: View?

    init {
        root = LayoutInflater.from(context).inflate(R.layout.view_info, this, true)
    }

    // Each call overwrites all three fields, and nothing is kept between calls.
    fun setData(titleText: String, descriptionText: String, imageRes: Int) {
        image.setImageResource(imageRes)
        title.text = titleText
        description.text = descriptionText
    }
}
