/*
 * Shows each lotto entry as a titled card with five chosen-number views and one lucky-number view.
 * Entries without userNumbers still bind: each view gets 0 and a false flag.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.view.LottoNumberView

class NewLottoAdapter(private val context: Context) : RecyclerAdapter<Lotto>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.adapter_row_new_lotto, viewGroup, false)
        return FriendRowViewHolder(layout)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val vh = source as FriendRowViewHolder
        val lotto = data[position]

        // The title is the chance string followed by position + 1, so the first row reads as
        // chance 1.
        vh.view.findViewById<TextView>(R.id.title).text =
                context.getString(R.string.text_chance) + " " + (position + 1)

        // The index counts from zero, so number1 shows numbers[0]. When numbers is present it
        // needs at least five entries for the get calls up to index 4. A missing userNumbers or
        // numbers list falls back to 0.
        vh.view.findViewById<LottoNumberView>(R.id.number1)
                .setChosenNumber(lotto.userNumbers?.numbers?.get(0) ?: 0, lotto.userNumbers != null)

        vh.view.findViewById<LottoNumberView>(R.id.number2)
                .setChosenNumber(lotto.userNumbers?.numbers?.get(1) ?: 0, lotto.userNumbers != null)

        vh.view.findViewById<LottoNumberView>(R.id.number3)
                .setChosenNumber(lotto.userNumbers?.numbers?.get(2) ?: 0, lotto.userNumbers != null)

        vh.view.findViewById<LottoNumberView>(R.id.number4)
                .setChosenNumber(lotto.userNumbers?.numbers?.get(3) ?: 0, lotto.userNumbers != null)

        vh.view.findViewById<LottoNumberView>(R.id.number5)
                .setChosenNumber(lotto.userNumbers?.numbers?.get(4) ?: 0, lotto.userNumbers != null)

        // The lucky number comes from bonusNumber. As with the other views, the second argument is
        // true only when userNumbers exists.
        vh.view.findViewById<LottoNumberView>(R.id.luckyNumber)
                .setChosenLuckyNumber(lotto.userNumbers?.bonusNumber ?: 0, lotto.userNumbers != null)
    }
}
