/*
 * Binds leaderboard entries into rows built from adapter_row_leaderboard, each wrapped in a
 * FriendRowViewHolder. Each bind refills the avatar, name, ticket total, rank and reward area. For
 * the logged-in user's row it also records that position and keeps three of its views. The
 * cashImage and ticketsImage getters and showDoubledTickets rely on those views, so they return or
 * change nothing until that row has been bound at least once.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.TicketsLeaderboardUser
import com.galvibex.android.app.ui.activity.ProfileActivity
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class LeaderboardAdapter(
        context: Context?,
        data: MutableList<TicketsLeaderboardUser>,
        private val enabledShowUserDetails: Boolean
) : RecyclerAdapter<TicketsLeaderboardUser>(context) {

    /**
     * Views captured from the logged-in user's row. They stay null until that row is bound and
     * then point into whichever holder last bound it.
     */
    private var doubledTicketsView: TextView? = null
    private var ticketsImageView: ImageView? = null
    private var cashImageView: ImageView? = null
    private var context: Context? = context
    /**
     * Adapter position of the logged-in user's row, written only while that row is bound; -1 means
     * it has not been bound yet.
     */
    var currentUserPosition = -1

    val cashImage: ImageView?
        get() = cashImageView

    val ticketsImage: ImageView?
        get() = ticketsImageView

    /**
     * Used in the qualifying hint of rows without a reward. It is read at bind time, so changing
     * it does not update rows that are already bound.
     */
    var qualifyingTicketCount: Int = 0

    init {
        items = data
    }

    fun updateData(context: Context?, data: MutableList<TicketsLeaderboardUser>) {
        updateContext(context)
        this.context = context
        items = data
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder

        val user = items[position]!!

        AvatarImages.loadAvatarWithFallback(holder.root.findViewById<BezelImageView>(R.id.avatar), user.user.photo, R.drawable.ic_avatar_placeholder)

        // Only the second-to-last row shows the divider: with 10 items, just position 8 shows it.
        holder.root.findViewById<View>(R.id.divider).visibility = if (position == itemCount - 2) View.VISIBLE else View.GONE

        if (user.user.id == Profile.getLoggedInUser().id) {
            currentUserPosition = position
            holder.root.findViewById<TextView>(R.id.name).text = context!!.getString(R.string.text_you)

            doubledTicketsView = holder.root.findViewById(R.id.ticketsReward)
            ticketsImageView = holder.root.findViewById(R.id.ticketsImage)
            cashImageView = holder.root.findViewById(R.id.cashImage)
        } else {
            holder.root.findViewById<TextView>(R.id.name).text = user.user.firstNameWithLastNameOneChar
        }

        // A zero ticket count hides the whole tickets layout instead of showing 0. The else branch
        // shows it again because a recycled row may have hidden it.
        if (user.ticketsCount == 0) {
            holder.root.findViewById<LinearLayout>(R.id.ticketsLayout).visibility = View.GONE
        } else {
            holder.root.findViewById<TextView>(R.id.tickets).text = AppUtils.formatTicketCount(user.ticketsCount)
            holder.root.findViewById<LinearLayout>(R.id.ticketsLayout).visibility = View.VISIBLE
        }

        // Rank 0 shows a dash, ranks under 10 are zero-padded to two digits (7 becomes 07), and
        // larger ranks go through formatLargeNumber.
        holder.root.findViewById<TextView>(R.id.rank).text = when {
            user.rank == 0 -> "-"
            user.rank < 10 -> String.format("%02d", user.rank)
            else -> AppUtils.formatLargeNumber(user.rank)
        }

        // With a reward, each part (cash or tickets) is shown only when its amount is non-zero.
        // Without one, both parts are hidden and the qualifying hint is shown.
        if (user.reward != null) {
            holder.root.findViewById<TextView>(R.id.description).visibility = View.GONE

            if (user.reward!!.usdCents == 0) {
                holder.root.findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.GONE
            } else {
                holder.root.findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.VISIBLE

                holder.root.findViewById<TextView>(R.id.cashReward).text = AppUtils.formatCurrency(user.reward!!.usdCents)
            }

            if (user.reward!!.ticketsCount == 0) {
                holder.root.findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.GONE
            } else {
                holder.root.findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.VISIBLE

                holder.root.findViewById<TextView>(R.id.ticketsReward).text = AppUtils.formatLargeNumber(user.reward!!.ticketsCount)
            }
        } else {
            holder.root.findViewById<TextView>(R.id.description).visibility = View.VISIBLE

            holder.root.findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.GONE
            holder.root.findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.GONE

            holder.root.findViewById<TextView>(R.id.description).text = holder.root.context.getString(R.string.text_collect_x_tickets_to_qualify,
                    AppUtils.formatLargeNumber(qualifyingTicketCount).toString())
        }

        if (enabledShowUserDetails) {
            holder.root.setOnTouchListener(PressEffectListener(holder.root, PressEffectListener.Type.BUTTON))
            holder.root.setOnClickListener { LeaderboardAdapter.onUserClicked(this, user, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(mContextRef.get())
        val rowView = layoutInflater.inflate(R.layout.adapter_row_leaderboard, parent, false)
        return FriendRowViewHolder(rowView)
    }

    /**
     * Prefixes 2x to whatever the captured view currently shows, so a second call gives 2x2x. It
     * does nothing before the user's row is bound.
     */
    fun showDoubledTickets() {
        doubledTicketsView?.text = "2x" + doubledTicketsView?.text
    }

    companion object {
        private fun onUserClicked(adapter: LeaderboardAdapter, user: TicketsLeaderboardUser, view: View) {
            ProfileActivity.navigator.openProfile(adapter.context!!, user.user.id)
        }
    }
}
