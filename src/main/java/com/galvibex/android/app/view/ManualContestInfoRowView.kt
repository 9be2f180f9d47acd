/*
 * Fills a contest row that shows either the user's entered ticket count or a not-entered block,
 * plus a line saying whether the stored ticket balance reaches the contest minimum. setData resets
 * both layouts on every call, so the previous contest's state never carries over.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import kotlinx.android.synthetic.main.view_manual_contest_info_row.view.*
import app.util.AppPrefs
import app.util.AppUtils

class ManualContestInfoRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_manual_contest_info_row, this, true)

        setWidgets()
    }

    fun setWidgets() {
        // This text does not depend on the contest, so it is set once at construction. The null
        // cast picks the setText overload that takes a Bitmap.
        description2.setText(context.getString(R.string.text_1_ticket_1_chance_to_win), null as Bitmap?)
    }

    fun setData(contest: Contest) {
        enteredLayout.visibility = View.GONE
        notEnteredLayout.visibility = View.VISIBLE

        // A null ticket input counts as 0, so only a positive entry shows the entered layout.
        if ((contest.myManualTicketsInput ?: 0) > 0) {
            enteredLayout.visibility = View.VISIBLE
            notEnteredLayout.visibility = View.GONE

            enteredTickets.text = AppUtils.formatNumberShort(contest.myManualTicketsInput ?: 0)
        }

        val tickets = AppPrefs.getInt("pref_user_tickets", 0)

        // Reaching the minimum exactly is enough. Otherwise the shortfall is shown: for example, a
        // minimum of 500 with 320 tickets asks for 180 more.
        if (contest.minimumTicketsForParticipation <= tickets) {
            description1.text = context.getString(R.string.text_dont_miss_your_chane_to_win)
        } else {
            description1.text = context.getString(R.string.text_collect_x_tickets_more_to_enter_the_draw, AppUtils.formatNumberShort(contest.minimumTicketsForParticipation - tickets))
        }
    }

    interface Callback {
        fun keepPlaying()
    }
}
