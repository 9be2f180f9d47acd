/*
 * Inflates a layout that shows a single rounded currency total, rewritten by each setData call.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import app.util.AppUtils

class TotalPrizeGivenAwayView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_total_prize_given_away, this, true)
        setWidget()
    }

    /**
     * The input is a count of US cents, which AppUtils.formatCurrencyRounded turns into display
     * text.
     */
    fun setData(totalMoneyUsdCentsGivenAway: Int) {
        findViewById<TextView>(R.id.money).text = AppUtils.formatCurrencyRounded(totalMoneyUsdCentsGivenAway)
    }

    fun setWidget() {

    }
}
