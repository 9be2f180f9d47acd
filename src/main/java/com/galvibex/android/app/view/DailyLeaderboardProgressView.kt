/*
 * Shows the user's stored ticket count against a target, both as short-formatted numbers and as a
 * percentage bar. Once the target is reached, the target label switches to a completed text.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.galvibex.android.app.R
import app.util.AppPrefs
import app.util.AppUtils

class DailyLeaderboardProgressView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_daily_leaderboard_progress, this, true)
    }

    fun setData(minimalTicketsCount: Int) {
        val userTickets = AppPrefs.getInt("pref_user_tickets")
        findViewById<TextView>(R.id.actualTickets).text = AppUtils.formatNumberShort(userTickets)
        findViewById<TextView>(R.id.finalTickets).text = AppUtils.formatNumberShort(minimalTicketsCount)

        // Truncated percent of the target. For example, 30 of 40 tickets gives (100/40)*30 = 75,
        // and 80 of 40 gives 200, which still switches the label below to the completed text.
        var progress = ((100 / minimalTicketsCount.toFloat()) * userTickets).toInt()
        if (userTickets == 0) {
            progress = 0
        }
        findViewById<ProgressBar>(R.id.progress).progress = progress

        if (progress >= 100) {
            findViewById<TextView>(R.id.finalTickets).text = context.getString(R.string.text_completed2)
        }
    }

}
