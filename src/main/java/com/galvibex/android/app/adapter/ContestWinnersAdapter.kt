/*
 * Shows a contest's winners as ticket rows. The constructor writes the contest prize into the
 * first winner, then copies primary winners and then secondary winners into the item list. Binding
 * fills each ticket and tags it by rank. It also captures the logged-in user's row so that
 * startTicketAnimation can later scale it, and getLoggedInUserPosition gives that row's index.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ContestAndWinners
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Winner
import com.galvibex.android.app.view.BezelImageView
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class ContestWinnersAdapter(private var context: Context, private var contest: ContestAndWinners)
    : RecyclerAdapter<Winner>(context) {


    /**
     * Root view of the row last bound for the logged-in user; it stays uninitialized until such a
     * row is bound.
     */
    lateinit var myTicket: View
    lateinit var cashImage: ImageView

    init {
        // Overwrites the first winner's amount with the contest prize converted from dollars to
        // cents, e.g. prizeUsd 50 gives 5000. Winners must be non-empty, or the index lookup
        // throws.
        contest.winners[0].usdCents = contest.contest.prizeUsd * 100
        mItems = ArrayList()
        // Primary winners come first, so rank tags and the first-row margin follow this order.
        mItems.addAll(contest.winners)
        mItems.addAll(contest.secondaryWinners)
    }

    fun getLoggedInUserPosition(): Int {
        var index = 0
        for (winner in mItems) {
            if (winner.user.id == Profile.getLoggedInUser().id) {
                return index
            }
            index++
        }
        // When the user is not among the winners, the result is itemCount, one past the last
        // index.
        return itemCount
    }

    fun startTicketAnimation() {
        // Does nothing until a row for the logged-in user has been bound.
        if (::myTicket.isInitialized) {
            // Grows the ticket by 10% about its centre over 200 ms; fillAfter keeps it enlarged
            // after the animation ends.
            val scaleAnimation = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.duration = 200
            scaleAnimation.fillAfter = true
            myTicket.startAnimation(scaleAnimation)
        }
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = source as FriendRowViewHolder
        val winner = mItems[position]

        // The first ticket gets a start margin of half the screen less 75dp, e.g. a 1080px screen
        // at density 3 gives 540 - 225 = 315px. The last ticket gets the same value as its end
        // margin. A single item takes only the first branch. Middle rows reset both margins, since
        // recycled views may carry old ones.
        if (position == 0) {
            val layoutParams: FrameLayout.LayoutParams = viewHolder.root.findViewById<FrameLayout>(R.id.ticket).layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = AppUtils.getScreenWidth() / 2 - AppUtils.dpToPx(75)
            layoutParams.marginEnd = 0
        } else if (position == mItems.size - 1) {
            val layoutParams: FrameLayout.LayoutParams = viewHolder.root.findViewById<FrameLayout>(R.id.ticket).layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = AppUtils.getScreenWidth() / 2 - AppUtils.dpToPx(75)
        } else {
            val layoutParams: FrameLayout.LayoutParams = viewHolder.root.findViewById<FrameLayout>(R.id.ticket).layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        }

        viewHolder.root.findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE
        AvatarImages.loadAvatarWithFallback(viewHolder.root.findViewById<BezelImageView>(R.id.avatar), winner.user.photo, R.drawable.ic_avatar_placeholder)
        viewHolder.root.findViewById<TextView>(R.id.name).text = winner.user.fullName
        viewHolder.root.findViewById<TextView>(R.id.prize).text = AppUtils.formatCurrency(winner.usdCents)

        // Remembers this user's views for startTicketAnimation.
        if (winner.user.id == Profile.getLoggedInUser().id) {
            cashImage = viewHolder.root.findViewById(R.id.cashImage)
            myTicket = viewHolder.root
        }

        // Position 0 shows the jackpot tag and positions 1 and 2 a gold tag; later positions show
        // a gray tag. Gold and gray tags read the ordinal of position + 1 followed by the prize
        // text, so position 1 uses the ordinal of 2.
        if (position == 0) {
            viewHolder.root.findViewById<TextView>(R.id.tagJackpot).visibility = View.VISIBLE
            viewHolder.root.findViewById<TextView>(R.id.goldTag).visibility = View.GONE
            viewHolder.root.findViewById<TextView>(R.id.grayTag).visibility = View.GONE
        } else if (position < 3) {
            viewHolder.root.findViewById<TextView>(R.id.tagJackpot).visibility = View.GONE
            viewHolder.root.findViewById<TextView>(R.id.goldTag).visibility = View.VISIBLE
            viewHolder.root.findViewById<TextView>(R.id.goldTag).text = AppUtils.formatOrdinal(position + 1) + " " + context.getString(R.string.text_prize)
            viewHolder.root.findViewById<TextView>(R.id.grayTag).visibility = View.GONE
        } else {
            viewHolder.root.findViewById<TextView>(R.id.tagJackpot).visibility = View.GONE
            viewHolder.root.findViewById<TextView>(R.id.goldTag).visibility = View.GONE
            viewHolder.root.findViewById<TextView>(R.id.grayTag).visibility = View.VISIBLE
            viewHolder.root.findViewById<TextView>(R.id.grayTag).text = AppUtils.formatOrdinal(position + 1) + " " + context.getString(R.string.text_prize)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_row_flipped_slot_machine, parent, false)
        return FriendRowViewHolder(itemView)
    }

}
