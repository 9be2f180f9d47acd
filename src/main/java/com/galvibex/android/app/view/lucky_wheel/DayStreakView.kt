package com.galvibex.android.app.view.lucky_wheel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.SpinDailyReward
import com.galvibex.android.app.model.StreakSpinInfo

/**
 * A day (1 to 6) of the spin streak: its label, raised when it is the viewer's day. Day 7 is
 * Day7StreakView; both use the same card layout.
 */
class DayStreakView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_day_7_streak, this, true)
    }

    fun setData(streakSpinInfo: StreakSpinInfo, spinDailyReward: SpinDailyReward?, myDay: Int) {
        findViewById<TextView>(R.id.day).text = context.getString(R.string.text_day_x, streakSpinInfo.streakDay)
        findViewById<CardView>(R.id.cardLayout).cardElevation = AppUtils.dpToPx(if (myDay == streakSpinInfo.streakDay) 8 else 0).toFloat()
    }
}
