/*
 * Shows a contest row made of a ticket progress view and a description that embeds the required
 * ticket count in short number form. setData passes that same count to both parts.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_contest_info_row.view.*
import app.util.AppUtils

class ContestInfoRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_contest_info_row, this, true)
    }

    interface Callback{
        fun keepPlaying()
    }

    fun setData(minimalTicketsCount: Int) {
        progressView.setData(minimalTicketsCount)
        description.text = context.getString(R.string.text_contest_description_new, AppUtils.formatNumberShort(minimalTicketsCount))
    }
}
