/*
 * Inflates a tappable panel with a prize-pool title and a ticket progress bar, and opens the
 * leaderboard screen when it is tapped. setData fills both children and attaches the press-effect
 * and click listeners, so the panel reacts to taps only after setData has run.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.LeaderboardActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class DailyLeaderboardPanelView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_daily_leaderboard_panel, this, true)
    }

    /**
     * actualTicketsCount is not forwarded, because the progress view reads the user's count from
     * preferences itself.
     */
    fun setData(prizePool: String, actualTicketsCount: Int, minimalTicketsCount: Int) {
        findViewById<TextViewWithImage>(R.id.title).setText(
            context.getString(R.string.text_become_a_top_tickets_earner_to_win_cash_in_the_x_prize_pool, prizePool),
            null as Bitmap?
        )

        findViewById<DailyLeaderboardProgressView>(R.id.progressView).setData(minimalTicketsCount)

        setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON))
        setOnClickListener {
            LeaderboardActivity.launcher.launch(context)
        }
    }

}
