/*
 * Shows the seventh-day tile of a spin streak: the layout is inflated and labelled "day 7" once at
 * construction, and later setData calls only lift the card when the viewer's day is the current
 * streak day.
 */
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

class Day7StreakView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_day_7_streak, this, true)
        setWidgets()
    }

    fun setData(streakSpinInfo: StreakSpinInfo, spinDailyReward: SpinDailyReward?, myDay: Int) {
        // Elevation is 8 dp when myDay equals streakDay and 0 otherwise; spinDailyReward is
        // accepted but not read.
        findViewById<CardView>(R.id.cardLayout).cardElevation = AppUtils.dpToPx(if (myDay == streakSpinInfo.streakDay) 8 else 0).toFloat()
    }

    fun setWidgets() {
        findViewById<TextView>(R.id.day).text = context.getString(R.string.text_day_x, 7)
    }
}
