/*
 * Lists lotto entries, each labelled with its ordinal chance number, and sends a tapped entry to
 * LottoPrizesSection's callback. A row shows a different image and label depending on whether the
 * user has already picked numbers for that entry.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lotto.prizes.LottoPrizesSection
import app.ui.friend.FriendRowViewHolder
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class LottoAdapter(
        context: Context,
        private val items: ArrayList<Lotto>,
        private val callback: LottoPrizesSection.LottoClickCallback
) : RecyclerAdapter<Lotto>(context) {

    /**
     * This keeps a direct Context for getString, next to the base class's contextRef that is used
     * for inflating.
     */
    private val context: Context

    init {
        this.context = context
        this.setData(items)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.adapter_row_lotto, viewGroup, false)
        return FriendRowViewHolder(layout)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val vh = source as FriendRowViewHolder
        val lotto = data[position]

        // A non-null userNumbers counts as picked. Each branch sets both labels' visibility
        // because recycled rows keep their last state.
        if (lotto.userNumbers != null) {
            vh.view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.img_lotto_row_picked)
            vh.view.findViewById<TextView>(R.id.picked).visibility = View.VISIBLE
            vh.view.findViewById<TextView>(R.id.notPicked).visibility = View.GONE

            // The label is built from position + 1, so the first row (position 0) gets
            // formatOrdinal(1).
            vh.view.findViewById<TextView>(R.id.picked).text = context.getString(R.string.text_x_chance, AppUtils.formatOrdinal(position + 1))
        } else {
            vh.view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.img_lotto_row)
            vh.view.findViewById<TextView>(R.id.picked).visibility = View.GONE
            vh.view.findViewById<TextView>(R.id.notPicked).visibility = View.VISIBLE

            vh.view.findViewById<TextView>(R.id.notPicked).text = context.getString(R.string.text_x_chance, AppUtils.formatOrdinal(position + 1))
        }

        // The press effect and click handler are replaced on each bind, so a recycled row reports
        // its current lotto.
        vh.view.setOnTouchListener(PressEffectListener(vh.view, PressEffectListener.Type.BUTTON_SOLID))
        vh.view.setOnClickListener { v -> onLottoClick(lotto) }
    }

    private fun onLottoClick(lotto: Lotto) {
        this.callback.onLottoSelected(lotto)
    }
}
