/*
 * Fills one row of a secondary prize list with a title, a divider toggled by showDivider, and a
 * prize amount shown either as tokens or as cash.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import app.util.AppUtils

class SecondaryPrizeRowView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_secondary_prize_row, this, true)
    }

    fun setData(titleText: String, usdCents: Int, prizeTokenCents: Int, showDivider: Boolean){
        findViewById<View>(R.id.divider).visibility = if(showDivider){
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.title).setText(titleText)
        // Tokens take precedence: any positive prizeTokenCents shows the token icon and amount and
        // ignores usdCents, while 0 or less falls back to the cash icon and the formatted
        // usdCents.
        if (prizeTokenCents > 0){
            findViewById<ImageView>(R.id.rewardIcon).setImageResource(R.drawable.ic_token)
            findViewById<TextView>(R.id.cashText).setText(AppUtils.formatAmount(prizeTokenCents));
        } else {
            findViewById<ImageView>(R.id.rewardIcon).setImageResource(R.drawable.ic_cash)
            findViewById<TextView>(R.id.cashText).setText(AppUtils.formatCurrency(usdCents));
        }
    }
}
