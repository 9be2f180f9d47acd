/*
 * Renders a battle leaderboard in which each row shows a player's name, avatar, rank with ordinal
 * suffix, score and ticket reward. The logged-in user's row is matched by user id against
 * Profile.getLoggedInUser(). That row switches to a separate set of avatar and rank views and
 * shows a localized "you" label instead of the name. Medal colours are applied to both sets of
 * views on every bind, so whichever set is visible carries the correct styling.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.BattleRanking
import com.galvibex.android.app.model.Profile
import kotlinx.android.synthetic.main.adapter_row_battle_ranking.view.*
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class BattleRankingAdapter(private val context: Context) : RecyclerAdapter<BattleRanking>(context) {
    /**
     * Inflates with the constructor context and wraps the row in FriendRowViewHolder, whose view
     * exposes the synthetic row widgets used below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_row_battle_ranking, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(
        source: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val holder =
            source as FriendRowViewHolder
        val ranking = items[position]
        // The logged-in user's row uses its own avatar and rank views
        if (ranking.user.id == Profile.getLoggedInUser().id) {
            // Both view sets are toggled in each branch because a recycled row may have shown the
            // other kind of player before.
            holder.view.userAvatar.visibility = View.GONE
            holder.view.userRankLayout.visibility = View.GONE
            holder.view.myRankLayout.visibility = View.VISIBLE
            holder.view.myAvatar.visibility = View.VISIBLE
            holder.view.name.text = context.getString(R.string.text_you)
            // A rank of zero means no rank yet, and the own row then shows myNoRank in place of
            // the number and suffix. Rows of other players print a zero rank as a number.
            if (ranking.rank == 0) {
                holder.view.myNoRank.visibility = View.VISIBLE
                holder.view.myRank.visibility = View.GONE
                holder.view.myRankPost.visibility = View.GONE
            } else {
                holder.view.myNoRank.visibility = View.GONE
                holder.view.myRank.visibility = View.VISIBLE
                holder.view.myRankPost.visibility = View.VISIBLE
                // With rank 12, myRank shows "12" and myRankPost shows whatever
                // AppUtils.getOrdinalSuffix returns for 12.
                holder.view.myRank.text = ranking.rank.toString()
                holder.view.myRankPost.text = AppUtils.getOrdinalSuffix(ranking.rank)
            }
        } else {
            holder.view.userAvatar.visibility = View.VISIBLE
            holder.view.userRankLayout.visibility = View.VISIBLE
            holder.view.myRankLayout.visibility = View.GONE
            holder.view.myAvatar.visibility = View.GONE
            holder.view.name.text = ranking.user.firstNameWithLastNameOneChar
            holder.view.userRank.text = ranking.rank.toString()
            holder.view.userRankPost.text = AppUtils.getOrdinalSuffix(ranking.rank)
        }

        // Both avatar views are loaded whatever their visibility, so the hidden one also holds
        // this player's photo. Each load passes ic_avatar_placeholder as the placeholder drawable.
        AvatarImages.loadImageWithPlaceholder(
            context,
            holder.view.userAvatar,
            ranking.user.photo,
            R.drawable.ic_avatar_placeholder,
        )
        AvatarImages.loadImageWithPlaceholder(
            context,
            holder.view.myAvatar,
            ranking.user.photo,
            R.drawable.ic_avatar_placeholder,
        )
        holder.view.score.text = ranking.score.toString()

        // Zero tickets shows a dash instead of 0, so rows without a reward read as empty.
        if (ranking.tickets == 0) {
            holder.view.reward.text = "-"
        } else {
            holder.view.reward.text = ranking.tickets.toString()
        }

        // First three places get gold, silver and bronze styling
        when (ranking.rank) {
            // With rank 1, both rank backgrounds get the gold shape and all four rank texts turn
            // dark brown. The own and other view sets are styled together, so either one looks
            // correct when shown.
            1 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_gold_16dp)
                holder.view.myRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_gold_16dp)
                holder.view.myRank.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                holder.view.myRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
            }
            2 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_silver_16dp)
                holder.view.myRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_silver_16dp)
                holder.view.myRank.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                holder.view.myRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
            }
            3 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_bronze_16dp)
                holder.view.myRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_bronze_16dp)
                holder.view.myRank.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                holder.view.myRankPost.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
            }
            else -> {
                // Every other rank, including 0 and anything above 3, lands here with the mint
                // shape and dark green text. This branch also replaces medal colours left on a
                // recycled row.
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_mint_16dp)
                holder.view.myRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_mint_16dp)
                holder.view.myRank.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                holder.view.myRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
            }
        }
    }
}
