/*
 * Compares the user's stored ticket count with a contest's required count on a percentage bar.
 * Once the target is reached, the target label shows completed text instead.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_contest_progress.view.*
import app.util.AppPrefs
import app.util.AppUtils

class ContestProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_contest_progress, this, true)
    }

    fun setData(minimalTicketsCount: Int){
        actualTickets.text = AppUtils.formatNumberShort(AppPrefs.getInt("pref_user_tickets"))
        finalTickets.text = AppUtils.formatNumberShort(minimalTicketsCount)
        // For example, 250 tickets against 1000 required gives 0.1 × 250 = 25. With a required
        // count of 0, the float division gives infinity, which becomes Int.MAX_VALUE when tickets
        // are positive.
        val progress = ((100f / minimalTicketsCount) * AppPrefs.getInt("pref_user_tickets")).toInt()
        this.progress.progress = progress
        if(progress>=100){
            finalTickets.text = context.getString(R.string.text_completed2)
        }
    }
}
