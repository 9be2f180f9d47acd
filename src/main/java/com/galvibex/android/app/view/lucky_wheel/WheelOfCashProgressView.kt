package com.galvibex.android.app.view.lucky_wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.galvibex.android.app.R

/**
 * The way to the wheel of cash: which day of the 7-day spin streak the user is on, as a label and
 * a bar (day 7 fills it; more days stay full).
 */
class WheelOfCashProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        orientation = VERTICAL
        addView(label)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        bar.max = STREAK_DAYS
    }

    fun setData(streakDays: Int) {
        label.text = context.getString(R.string.text_wheel_of_cash) + " · " + context.getString(R.string.text_day_x, streakDays)
        bar.progress = streakDays.coerceIn(0, STREAK_DAYS)
    }

    companion object {
        private const val STREAK_DAYS = 7
    }
}
