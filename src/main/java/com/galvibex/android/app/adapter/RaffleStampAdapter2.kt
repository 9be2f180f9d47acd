/*
 * Shows a row of raffle stamps: each non-null number becomes a zero-padded stamp, and each null
 * entry is a blank slot. When animation is on, the last filled stamp first cycles through random
 * numbers on a Handler. It then settles on its real value through the same bindStamp path as the
 * others. Queued animations are stored per holder, so a rebind can cancel the one still pending
 * before the holder is reused.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import app.util.AppUtils
import app.ui.friend.FriendRowViewHolder
import java.util.Random

class RaffleStampAdapter2(
        context: Context?,
        var stampDigitCount: Int,
        var winningNumber: Int
) : RecyclerAdapter<Int?>(context) {

    private var context: Context? = context
    private var animateLastStamp: Boolean = false
    /**
     * Built without a Looper argument, so its callbacks run on the Looper of the thread that
     * creates the adapter.
     */
    private val stampAnimationHandler = Handler()
    /**
     * Maps each holder to its queued animation. An entry is removed when its animation ends or
     * when its holder is rebound.
     */
    private val stampAnimations = HashMap<FriendRowViewHolder, Runnable>()

    private fun startStampAnimation(holder: FriendRowViewHolder, stampNumber: Int) {
        // Upper bound for random numbers with the configured digit count
        var endRange = 1
        // endRange becomes 10 raised to the digit count, so 4 digits give 10000 and the random
        // values run from 0 to 9999.
        for (i in 1..stampDigitCount) {
            endRange *= 10
        }

        var counter = 0

        val animation = object : Runnable {
            override fun run() {
                // There are twenty ticks 100 ms apart after a first 10 ms delay, about two seconds
                // in all. The 21st run drops the map entry and binds the real stamp.
                if (counter < 20) {
                    val x = Random().nextInt(endRange)

                    holder.root.findViewById<TextView>(R.id.stamp).visibility = View.VISIBLE
                    holder.root.findViewById<TextView>(R.id.stamp).text = AppUtils.padNumber(x, this@RaffleStampAdapter2.stampDigitCount)
                    counter++

                    stampAnimationHandler.postDelayed(this, 100)
                } else {
                    stampAnimations.remove(holder)
                    bindStamp(holder, stampNumber)
                }
            }
        }
        stampAnimations[holder] = animation
        stampAnimationHandler.postDelayed(animation, 10)
    }

    private fun bindStamp(holder: FriendRowViewHolder, stampNumber: Int) {
        // The winning number goes into winStamp and hides the normal stamp; any other number does
        // the reverse. Text shrinks with length: 16 sp up to 6 digits, 14 sp at 7, 12 sp from 8.
        if (stampNumber == winningNumber) {
            holder.root.findViewById<TextView>(R.id.winStamp).visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.stamp).visibility = View.GONE

            holder.root.findViewById<TextView>(R.id.winStamp).text = AppUtils.padNumber(stampNumber, stampDigitCount)
            holder.root.findViewById<TextView>(R.id.winStamp).setTextSize(TypedValue.COMPLEX_UNIT_SP, when {
                stampDigitCount <= 6 -> 16f
                stampDigitCount == 7 -> 14f
                else -> 12f
            })

        } else {
            holder.root.findViewById<TextView>(R.id.stamp).visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.winStamp).visibility = View.GONE
            holder.root.findViewById<TextView>(R.id.stamp).text = AppUtils.padNumber(stampNumber, stampDigitCount)
            holder.root.findViewById<TextView>(R.id.stamp).setTextSize(TypedValue.COMPLEX_UNIT_SP, when {
                stampDigitCount <= 6 -> 16f
                stampDigitCount == 7 -> 14f
                else -> 12f
            })
        }
    }

    fun setData(context: Context?, data: List<Int?>, animateLastStamp: Boolean) {
        updateContext(context)
        this.context = context
        this.animateLastStamp = animateLastStamp
        items = data
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        var holder = source as FriendRowViewHolder
        // Cancels any animation still queued for this recycled holder. Otherwise its runnable
        // would later overwrite the row being bound now.
        stampAnimations.remove(holder)?.let { stampAnimationHandler.removeCallbacks(it) }

        val stampNumber = items[position]
        if (stampNumber != null) {
            // A stamp animates when it is the last item or the next item is null, which makes it
            // the last filled slot. It animates again on every rebind while the flag is set.
            if (animateLastStamp && (position == items.size - 1 || items[position + 1] == null)) {

                holder.root.findViewById<TextView>(R.id.stamp).visibility = View.GONE
                holder.root.findViewById<TextView>(R.id.winStamp).visibility = View.GONE

                startStampAnimation(holder, stampNumber)
            } else {
                bindStamp(holder, stampNumber)
            }
        } else {
            holder.root.findViewById<TextView>(R.id.stamp).visibility = View.GONE
            holder.root.findViewById<TextView>(R.id.winStamp).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(mContextRef.get())
        val rowView = layoutInflater.inflate(R.layout.adapter_row_new_raffle_stamp, parent, false)
        return FriendRowViewHolder(rowView)
    }
}
