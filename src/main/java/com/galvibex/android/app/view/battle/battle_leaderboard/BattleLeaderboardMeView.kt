/*
 * Shows the logged-in user's own row in the battle leaderboard, with avatar, live score and a
 * coloured rank badge. The layout is inflated during construction. That is what lets setData find
 * its child views. setData then ties the score and myRank LiveData to the given lifecycle owner,
 * so both the text and the badge style follow those values.
 */
package com.galvibex.android.app.view.battle.battle_leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.battle.data.BattleCountDownLiveData
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.view.BezelImageView

class BattleLeaderboardMeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    lateinit var battleLiveData: BattleCountDownLiveData

    lateinit var root: View

    init {
        init()
    }

    /**
     * Each call adds a new score observer and a new rank observer. LiveData removes all of them
     * when viewLifecycleOwner is destroyed.
     */
    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, myRank: MutableLiveData<Int>) {

        // The avatar comes from the logged-in profile, not from battle data, and
        // ic_avatar_placeholder is passed as the placeholder.
        AvatarImages.loadImageWithPlaceholder(context, this.findViewById<BezelImageView>(R.id.avatar), Profile.getLoggedInUser().photo, R.drawable.ic_avatar_placeholder)

        battleLiveData.score.observe(viewLifecycleOwner, Observer<Int> {
            this.findViewById<TextView>(R.id.score).text = AppUtils.formatAbbreviatedCopy(it)
        })

        myRank.observe(viewLifecycleOwner, Observer {
            // Ranks 1 to 3 get the gold, silver and bronze badges with matching text colours. Any
            // other value, including 0 or a negative number, gets the mint badge with dark green
            // text; for example, rank 7 is mint and rank 2 is silver.
            when (it) {
                1 -> {
                    this.findViewById<LinearLayout>(R.id.rankLayout).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_the_gold_16dp))
                    this.findViewById<TextView>(R.id.rank).setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                    this.findViewById<TextView>(R.id.rankPost).setTextColor(ContextCompat.getColor(context, R.color.dark_brown))
                }
                2 -> {
                    this.findViewById<LinearLayout>(R.id.rankLayout).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_the_silver_16dp))
                    this.findViewById<TextView>(R.id.rank).setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                    this.findViewById<TextView>(R.id.rankPost).setTextColor(ContextCompat.getColor(context, R.color.dark_gunmetal))
                }
                3 -> {
                    this.findViewById<LinearLayout>(R.id.rankLayout).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_the_bronze_16dp))
                    this.findViewById<TextView>(R.id.rank).setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                    this.findViewById<TextView>(R.id.rankPost).setTextColor(ContextCompat.getColor(context, R.color.gamee_gold))
                }
                else -> {
                    this.findViewById<LinearLayout>(R.id.rankLayout).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_the_mint_16dp))
                    this.findViewById<TextView>(R.id.rank).setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                    this.findViewById<TextView>(R.id.rankPost).setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                }
            }

            // The label is set in the same callback as the colours, so style and number change
            // together; rank 3 shows "3" and AppUtils.getOrdinalSuffix(3).
            this.findViewById<TextView>(R.id.rank).text = it.toString()
            this.findViewById<TextView>(R.id.rankPost).text = AppUtils.getOrdinalSuffix(it)
        })

    }


    /**
     * Inflates layout_battle_leaderboard_me into this FrameLayout and keeps what inflate returns
     * in root.
     */
    private fun init() {
        root = inflate(context, R.layout.layout_battle_leaderboard_me, this)
    }


}
