/*
 * Lists the battles from a claim-all RPC response, one row per battle, showing the cover image,
 * the rewarded tickets and the player's rank with ordinal suffix and medal colouring. The list is
 * passed to the constructor and assigned to items during init, so the adapter already holds its
 * data when it is created. Rows are plain views in FriendRowViewHolder and have no click handlers.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse
import kotlinx.android.synthetic.main.adapter_row_claim_all_battle.view.*
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class ClaimAllBattleAdapter(
    private val context: Context,
    data: ArrayList<ClaimAllRpcResponse.ClaimAllBattle>,
) : RecyclerAdapter<ClaimAllRpcResponse.ClaimAllBattle>(context) {

    private var checkedStates: ArrayList<Boolean> = ArrayList()

    init {
        items = data

        for (i in 0 until items.size) {
            checkedStates.add(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(contextRef.get()).inflate(R.layout.adapter_row_claim_all_battle, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder

        val battle = items[position]
        AvatarImages.loadImageWithPlaceholder(
            contextRef.get(),
            holder.view.image_battle,
            battle.coverImage,
            R.drawable.ic_game_placeholder,
        )

        // Cleared before the optional reward is applied, so a battle with a null reward shows
        // empty text rather than the tickets of the battle the recycled view last held.
        holder.view.text_rewarded_tickets.text = ""
        battle.reward?.let { reward ->
            holder.view.text_rewarded_tickets.text = reward.tickets.toString()
        }

        // Unlike the battle ranking rows, rank 0 gets no special case here: it is shown as a
        // number with the mint styling.
        holder.view.userRank.text = battle.rank.toString()
        holder.view.userRankPost.text = AppUtils.getOrdinalSuffix(battle.rank)
        // First three places get gold, silver and bronze styling
        when (battle.rank) {
            // With rank 3, the background gets the bronze shape and the text is gamee_gold. Any
            // rank outside 1 to 3 takes the mint branch, which also replaces a medal colour left
            // on a recycled view.
            1 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_gold_16dp)
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
            }
            2 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_silver_16dp)
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
            }
            3 -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_bronze_16dp)
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
            }
            else -> {
                holder.view.userRankLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_the_mint_16dp)
                holder.view.userRank.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                holder.view.userRankPost.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
            }
        }
    }
}
