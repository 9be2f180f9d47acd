/*
 * Shows raffle stamp numbers and recolours them according to a display mode. The stamps and the
 * digit count are fixed at construction. showNormal, dimAll and highlightNumber switch the mode
 * and rebind every row through notifyDataSetChanged.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.adapter_row_claim_raffle_stamp.view.*
import app.util.AppUtils
import app.ui.friend.FriendRowViewHolder

class RaffleStampAdapter(
    private val context: Context,
    data: List<Int>,
    private val stampDigitCount: Int,
) : RecyclerAdapter<Int>(context) {
    /**
     * normalMode is checked first in onBindViewHolder, so showNormal can leave dimmed and
     * highlighted unchanged and they still have no effect.
     */
    private var normalMode = true
    private var dimmed = false
    private var highlighted = false
    private var highlightedNumber: Int = 0

    init {
        items = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(contextRef.get())
            .inflate(R.layout.adapter_row_claim_raffle_stamp, parent, false)
        return FriendRowViewHolder(view)
    }

    fun showNormal() {
        normalMode = true
        notifyDataSetChanged()
    }

    fun dimAll() {
        normalMode = false
        dimmed = true
        highlighted = false
        highlightedNumber = 0
        notifyDataSetChanged()
    }

    fun highlightNumber(number: Int) {
        normalMode = false
        dimmed = false
        highlighted = true
        highlightedNumber = number
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        val stamp = items[position]

        holder.view.stamp.visibility = View.VISIBLE
        holder.view.stamp.text = AppUtils.padNumber(stamp, stampDigitCount)
        // Longer stamp numbers get a smaller font so they fit
        holder.view.stamp.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            when {
                // A digit count of 7 gives 12sp, a count of 6 or fewer gives 14sp, and a count of
                // 8 or more gives 10sp.
                stampDigitCount <= 6 -> 14f
                stampDigitCount == 7 -> 12f
                else -> 10f
            }
        )

        // The order of branches matters. In highlight mode only the stamp equal to
        // highlightedNumber gets body_text_8, and all others keep body_text_2 as in normal mode;
        // for example, highlightNumber(42) colours only stamp 42.
        when {
            normalMode -> {
                holder.view.stamp.setTextColor(ContextCompat.getColor(context, R.color.body_text_2))
            }

            dimmed -> {
                holder.view.stamp.setTextColor(ContextCompat.getColor(context, R.color.body_text_12))
            }

            stamp == highlightedNumber -> {
                holder.view.stamp.setTextColor(ContextCompat.getColor(context, R.color.body_text_8))
            }

            else -> {
                holder.view.stamp.setTextColor(ContextCompat.getColor(context, R.color.body_text_2))
            }
        }
    }
}
