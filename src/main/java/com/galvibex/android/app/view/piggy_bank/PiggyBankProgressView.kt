/*
 * Fills a piggy bank progress bar from the current ticket count and the bank capacity. It sets the
 * count and capacity labels, a percentage bar, and the weights of two tooltip views so they line
 * up with the fill.
 */
package com.galvibex.android.app.view.piggy_bank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.PiggyBankSettings
import kotlinx.android.synthetic.main.view_progress_of_piggy_bank.view.*
import app.util.AppUtils
import kotlin.math.max
import kotlin.math.min

class PiggyBankProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_progress_of_piggy_bank, this, true)
    }

    fun setData(piggyBankSettings: PiggyBankSettings, piggyBankTickets: Int) {

        // When tickets reach or pass capacity, the label reads completed instead of a number.
        if (piggyBankSettings.piggyBankCapacity > piggyBankTickets) {
            piggyBankTicketsText.text = AppUtils.formatNumberShort(piggyBankTickets)
        } else {
            piggyBankTicketsText.text = context.getString(R.string.text_completed)
        }
        piggyBankCapacity.text = AppUtils.formatNumberShort(piggyBankSettings.piggyBankCapacity)

        // Gives a percentage: 30 tickets of 200 capacity gives 15. A capacity of 0 yields 0 rather
        // than dividing by zero.
        val progress = if (piggyBankSettings.piggyBankCapacity > 0) piggyBankTickets.toFloat() / piggyBankSettings.piggyBankCapacity * 100f else 0f
        // The bar never shows less than 10, so 0% and 5% both display as 10.
        piggyBankProgressView.progress = max(10, progress.toInt())

        val params = (tooltipProgress.layoutParams as LinearLayout.LayoutParams)
        // Capped at 100 so an overfilled bank (250 of 200 gives 125) stops at a weight of 100.
        params.weight = min(progress, 100f)
        tooltipProgress.layoutParams = params

        val params2 = (tooltipProgress2.layoutParams as LinearLayout.LayoutParams)
        params2.weight = min(progress, 100f)
        tooltipProgress2.layoutParams = params2
    }

}
