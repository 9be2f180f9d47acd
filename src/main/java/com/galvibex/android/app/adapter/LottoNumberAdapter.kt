/*
 * Draws a fixed grid of numbered circles and reports a tapped number to a NumberSelectListener.
 * The adapter's data holds the numbers that get the normal styling. selectedNumber marks one
 * number with its own highlight, whether or not that number is in data. updateData swaps in a new
 * context and number list, then redraws everything.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class LottoNumberAdapter(
        private var context: Context,
        private var callback: NumberSelectListener
) : RecyclerAdapter<Int>(context) {

    /**
     * Changing selectedNumber or useAltStyle does not redraw by itself. The new value shows on the
     * next bind, such as after updateData.
     */
    var selectedNumber: Int? = null
    var useAltStyle: Boolean = false

    fun updateData(context: Context, data: List<Int>) {
        // The base class's context and this field are both replaced, so inflation and resource
        // lookups use the same context.
        super.setContext(context)
        this.context = context
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.adapter_row_lotto_number, parent, false)
        return FriendRowViewHolder(layout)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val vh = source as FriendRowViewHolder

        // Each cell's number is simply its position, so the grid shows 0 through 59, whatever data
        // holds.
        val number = position

        vh.view.findViewById<TextView>(R.id.number).text = number.toString()

        // The styles resolve as follows: the selected number always gets style 8; a number in data
        // gets style 6, or style 7 when useAltStyle is set; any other number gets style 7. For
        // example, with data [3, 5] and selectedNumber 5, cell 3 gets style 6, cell 5 gets style 8
        // and cell 4 gets style 7.
        if (data.contains(number)) {
            if (this.useAltStyle) {
                vh.view.findViewById<FrameLayout>(R.id.circle).background = ContextCompat.getDrawable(context, R.drawable.shape_border_7_circle_outline)
                vh.view.findViewById<TextView>(R.id.number).setTextColor(ContextCompat.getColor(context, R.color.body_text_1))
            } else {
                vh.view.findViewById<FrameLayout>(R.id.circle).background = ContextCompat.getDrawable(context, R.drawable.shape_border_6_circle_outline)
                vh.view.findViewById<TextView>(R.id.number).setTextColor(ContextCompat.getColor(context, R.color.body_text_3))
            }

            if (selectedNumber != null && number == selectedNumber) {
                vh.view.findViewById<FrameLayout>(R.id.circle).background = ContextCompat.getDrawable(context, R.drawable.shape_border_8_circle_outline)
                vh.view.findViewById<TextView>(R.id.number).setTextColor(ContextCompat.getColor(context, R.color.body_text_15))
            }

        } else if (selectedNumber == null || number != selectedNumber) {
            vh.view.findViewById<FrameLayout>(R.id.circle).background = ContextCompat.getDrawable(context, R.drawable.shape_border_7_circle_outline)
            vh.view.findViewById<TextView>(R.id.number).setTextColor(ContextCompat.getColor(context, R.color.body_text_1))
        } else {
            vh.view.findViewById<FrameLayout>(R.id.circle).background = ContextCompat.getDrawable(context, R.drawable.shape_border_8_circle_outline)
            vh.view.findViewById<TextView>(R.id.number).setTextColor(ContextCompat.getColor(context, R.color.body_text_15))
        }

        vh.view.setOnTouchListener(PressEffectListener(vh.view, PressEffectListener.Type.BUTTON))
        vh.view.setOnClickListener { v -> onNumberClick(number) }
    }

    /**
     * The count is fixed at 60 and does not depend on data's size.
     */
    override fun getItemCount(): Int {
        return 60
    }


    private fun onNumberClick(number: Int) {
        callback.onNumberSelected(number)
    }

    interface NumberSelectListener {
        fun onNumberSelected(number: Int)
    }
}
