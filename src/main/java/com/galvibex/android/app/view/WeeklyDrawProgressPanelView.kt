/*
 * Shows a jackpot headline and ticket progress toward a minimum count. It reveals the in-contest
 * row once the stored ticket count reaches that minimum, and opens the contest screen on tap.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.ContestActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppPrefs

class WeeklyDrawProgressPanelView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_weekly_draw_progress_panel, this, true)
    }

    fun setData(jackpot: String, minimalTicketsCount: Int) {
        findViewById<TextViewWithImage>(R.id.title).setText(context.getString(R.string.text_keep_collecting_tickets_to_win_jackpot, jackpot), null)
        findViewById<DailyLeaderboardProgressView>(R.id.progressView).setData(minimalTicketsCount)

        // Example: a minimum of 10 with 9 stored tickets hides the row, while 10 or more shows it,
        // since reaching the minimum exactly counts.
        if(minimalTicketsCount > AppPrefs.getInt("pref_user_tickets")) {
            findViewById<LinearLayout>(R.id.youAreInContestLayout).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.youAreInContestLayout).visibility = VISIBLE
        }

        // Listeners are set on every setData call, each call replacing the ones before.
        setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON))
        setOnClickListener {
            ContestActivity.navigator.open(context)
        }
    }
}
