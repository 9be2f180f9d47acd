/*
 * Renders a ladder of levels. Each row shows the level number, minimum XP and multiplier, a
 * progress bar whose fill depends on how the row's level compares with myLevel, and optional
 * reward and unlock sections. setUnlockLevel supplies the levels that unlock events, tournaments
 * and the offerwall. Binding reads that value, so it has to be set before rows bind or be followed
 * by a refresh. Rows that unlock games host a nested horizontal list, and one shared scroll
 * listener keeps the outer list from taking its touches.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import app.ads.ItemAnimator
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.UnlockLevel
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import app.util.AppUtils

/**
 * myLevel is fixed at construction; showing a different current level needs a new adapter.
 */
class LevelAdapter(private val context: Context?, private val myLevel: Int) : RecyclerAdapter<GetLevelsAndTiersRpcResponse.Level>(context) {

    /**
     * While null, no events, tournaments or offerwall section is shown on any row.
     */
    private var unlockLevel: UnlockLevel? = null
    /**
     * Overwritten on every bind that has games, so it only ever holds the most recently created
     * nested adapter.
     */
    private var gamesAdapter: ExtraGameAdapter? = null
    /**
     * One instance shared by all nested lists; removing it before adding it on each bind keeps a
     * recycled row from registering it twice.
     */
    private val disallowInterceptScrollListener = DisallowInterceptScrollListener()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContextRef.get()).inflate(R.layout.adapter_row_level, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val friendRowViewHolder = holder as FriendRowViewHolder
        val level = items[position]!!
        // Alternating stripes: even positions are transparent and odd ones tinted, so position 3
        // is tinted.
        friendRowViewHolder.view.findViewById<View>(R.id.levelBackground).setBackgroundResource(if (position % 2 == 0) R.color.transparent else R.color.dark_gunmetal_5_percent)

        friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = mContextRef.get()!!.getString(R.string.text_level, level.level)
        friendRowViewHolder.view.findViewById<TextView>(R.id.xp).text = level.minExp.toString()

        friendRowViewHolder.view.findViewById<TextView>(R.id.multiplier).text = mContextRef.get()!!.getString(R.string.text_multiply, level.levelMultiplier)

        // The cast requires the bar's parent to be a LinearLayout, otherwise binding throws
        // ClassCastException.
        val params = friendRowViewHolder.view.findViewById<FrameLayout>(R.id.progressBar).layoutParams as LinearLayout.LayoutParams
        // Levels already passed get a full bar (weight 100) and future ones an empty bar (weight
        // 0); both clear the negative margin that a recycled current-level row may have left
        // behind.
        if (myLevel > level.level) {
            friendRowViewHolder.view.findViewById<FrameLayout>(R.id.myXpsLayout).visibility = View.GONE
            params.setMargins(0, 0, 0, 0)
            params.weight = 100f
        } else if (myLevel < level.level) {
            friendRowViewHolder.view.findViewById<FrameLayout>(R.id.myXpsLayout).visibility = View.GONE
            params.setMargins(0, 0, 0, 0)
            params.weight = 0f
        } else {
            // The current level's bar is lifted 11dp so it lines up with the XP bubble shown above
            // it.
            params.setMargins(0, AppUtils.dpToPx(-11), 0, 0)
            friendRowViewHolder.view.findViewById<FrameLayout>(R.id.myXpsLayout).visibility = View.VISIBLE
            friendRowViewHolder.view.findViewById<TextView>(R.id.myXps).text = AppUtils.formatAbbreviated(AppPrefs.getInt("pref_user_exp"))
            // Progress is floored at 10 so the bar and bubble never shrink to nothing: 4% gives
            // weight 10, 63% gives 63; the bubble gets the same weight so it ends where the fill
            // ends.
            val value:Float = Math.max(10f, Level.getProgressPercent(AppPrefs.getInt("pref_user_exp")).toFloat())
            params.weight = value
            val params1 = friendRowViewHolder.view.findViewById<FrameLayout>(R.id.myXpsLayout).layoutParams as LinearLayout.LayoutParams
            params1.weight = value
            friendRowViewHolder.view.findViewById<FrameLayout>(R.id.myXpsLayout).layoutParams = params1
        }

        // Reassigning layoutParams makes the view apply the new weight and margins; changing the
        // object alone would not relayout it.
        friendRowViewHolder.view.findViewById<FrameLayout>(R.id.progressBar).layoutParams = params

        // A zero ticket reward hides the section entirely.
        if (level.reward.tickets > 0) {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.VISIBLE
            friendRowViewHolder.view.findViewById<TextView>(R.id.ticketsReward).text = mContextRef.get()!!.getString(R.string.text_get_x_tickets, level.reward.tickets)
        } else {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.GONE
        }

        // Each unlock section appears only on the exact level equal to its unlock level, not on
        // later ones.
        if (unlockLevel != null && level.level == unlockLevel!!.events) {
            friendRowViewHolder.view.findViewById<CardView>(R.id.eventsLayout).visibility = View.VISIBLE
        } else {
            friendRowViewHolder.view.findViewById<CardView>(R.id.eventsLayout).visibility = View.GONE
        }

        if (unlockLevel != null && level.level == unlockLevel!!.tournaments) {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.tournamentsLayout).visibility = View.VISIBLE
        } else {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.tournamentsLayout).visibility = View.GONE
        }

        if (unlockLevel != null && level.level == unlockLevel!!.offerwall) {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.offerwallLayout).visibility = View.VISIBLE
        } else {
            friendRowViewHolder.view.findViewById<LinearLayout>(R.id.offerwallLayout).visibility = View.GONE
        }

        if (level.unlockedGames != null && !level.unlockedGames!!.isEmpty()) {
            friendRowViewHolder.view.findViewById<CardView>(R.id.extraGamesLayout).visibility = View.VISIBLE
            friendRowViewHolder.view.findViewById<TextView>(R.id.extraGamesTitle).text = mContextRef.get()!!.getString(R.string.text_unlock_x_extra_games, level.unlockedGames!!.size)
            // The nested list gets a new adapter, layout manager and animator on every bind rather
            // than reusing those of the recycled row.
            gamesAdapter = ExtraGameAdapter(mContextRef.get()!!, level.unlockedGames!!, false)
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).adapter = gamesAdapter
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).setHasFixedSize(true)
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).itemAnimator = ItemAnimator()
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).removeOnScrollListener(disallowInterceptScrollListener)
            friendRowViewHolder.view.findViewById<RecyclerView>(R.id.extraGamesList).addOnScrollListener(disallowInterceptScrollListener)
        } else {
            friendRowViewHolder.view.findViewById<CardView>(R.id.extraGamesLayout).visibility = View.GONE
        }
    }

    /**
     * Does not refresh the list; rows already bound keep their old unlock sections until rebound.
     */
    fun setUnlockLevel(unlockLevel: UnlockLevel?) {
        this.unlockLevel = unlockLevel
    }

    // Keeps the parent list from taking over touch events while the nested list scrolls
    class DisallowInterceptScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Fires on every scroll step, so the request is repeated for as long as the nested list
         * moves; if the list has no parent, nothing happens.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }
}
