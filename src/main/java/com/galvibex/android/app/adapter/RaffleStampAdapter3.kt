/*
 * Shows raffle stamps as a list whose entries take one of three forms. A null entry is an empty
 * slot with both views hidden. A negative number shows a progress spinner. Any other number is
 * formatted with AppUtils.padNumber and stampDigitCount. setAnimateLastStamp arms a one-shot zoom
 * animation for the last filled stamp during the next bind pass, and that flag clears itself once
 * used.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.adapter_row_raffle_stamp.view.*
import app.util.AppUtils
import app.ui.friend.FriendRowViewHolder

class RaffleStampAdapter3(context: Context?, stampDigitCount: Int) : RecyclerAdapter<Int?>(context) {

    private var context = context
    private var stampDigitCount = stampDigitCount
    private var animateLastStamp = false

    fun setData(context: Context?, data: List<Int?>) {
        setContext(context)
        this.context = context
        items = data
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        val item: Int? = items[position]
        if (item != null) {
            // A negative value stands for a pending stamp, so the spinner replaces the number.
            if (item < 0) {
                holder.root.progress.visibility = View.VISIBLE
                holder.root.stamp.visibility = View.GONE
            } else {
                holder.root.progress.visibility = View.GONE
                holder.root.stamp.visibility = View.VISIBLE
                holder.root.stamp.text = AppUtils.padNumber(item, stampDigitCount)
                // Text size is 16sp for up to 6 digits, 14sp for exactly 7 digits and 12sp for 8
                // or more.
                holder.root.stamp.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (stampDigitCount <= 6) 16f else if (stampDigitCount == 7) 14f else 12f
                )
            }

            // Animate only the last filled stamp
            if (animateLastStamp) {
                // The last filled stamp is either the final row or the row just before a null
                // slot. For example, with items [5, 9, null, null] only position 1 animates.
                if (position == itemCount - 1) {
                    animateStamp(holder)
                } else if (items[position + 1] == null) {
                    animateStamp(holder)
                }
            }
        } else {
            // Both views are hidden for an empty slot, so a recycled row keeps none of the state
            // it showed before.
            holder.root.stamp.visibility = View.GONE
            holder.root.progress.visibility = View.GONE
        }
    }

    private fun animateStamp(holder: FriendRowViewHolder) {
        // The flag is cleared before the animation starts, so only one row animates per arming and
        // later rebinds don't replay it.
        animateLastStamp = false
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)
        holder.root.stamp.startAnimation(animation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(mContextRef.get())
                .inflate(R.layout.adapter_row_raffle_stamp, parent, false)
        return FriendRowViewHolder(inflate)
    }

    /**
     * The new count only applies to rows bound after this call; this method does not refresh the
     * rows already on screen.
     */
    fun setStampDigitCount(stampDigitCount: Int) {
        this.stampDigitCount = stampDigitCount
    }

    /**
     * Set this to true before the data update that should animate its newest stamp.
     */
    fun setAnimateLastStamp(animateLastStamp: Boolean) {
        this.animateLastStamp = animateLastStamp
    }
}
