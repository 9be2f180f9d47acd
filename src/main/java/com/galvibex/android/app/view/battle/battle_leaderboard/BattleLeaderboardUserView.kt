/*
 * Shows another player's row in the battle leaderboard and animates it as the user's live score
 * passes that player. setData fills in the rank, avatar, score and badge colour, then observes the
 * score. A row from the better list claims its rank in the shared myRank once beaten and zooms
 * out. A row from the lower list starts hidden, one rank down, and zooms in once beaten. Because
 * hide and show check visibility and the hiding flag, repeated score updates after the first pass
 * do not restart animations.
 */
package com.galvibex.android.app.view.battle.battle_leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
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
import com.galvibex.android.app.model.BattleRanking
import com.galvibex.android.app.view.BezelImageView

class BattleLeaderboardUserView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    lateinit var root: View


    /**
     * True while the zoom-out runs. It stops a second hide() from restarting the animation before
     * onAnimationEnd sets GONE.
     */
    private var hiding = false

    /** Follows the user's score; BattleLeaderboardView removes it when the row goes. */
    var scoreObserver: Observer<Int>? = null

    init {
        init()
    }


    fun hide() {

        // Only a visible row that is not already fading out animates; any other call does nothing.
        if (visibility == VISIBLE && !hiding) {
            hiding = true
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out)
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The row becomes GONE only when the animation ends, so it keeps its space
                    // during the zoom-out.
                    hiding = false
                    visibility = GONE
                }

                override fun onAnimationStart(animation: Animation?) {}

            })
            startAnimation(animation)
        }
    }

    /**
     * betterList says whether the entry ranks above the user, and only rows from that list write
     * myRank.
     */
    fun setData(viewLifecycleOwner : LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleRanking: BattleRanking, betterList: Boolean, myRank: MutableLiveData<Int>) {

        // Entries below the user start hidden and are shown one rank lower, as the user has passed them
        if (!betterList) {
            visibility = GONE
            // A lower-list entry with rank 4 reads "5" with the suffix for 5.
            this.findViewById<TextView>(R.id.rank).text = (battleRanking.rank + 1).toString()
            this.findViewById<TextView>(R.id.rankPost).text = AppUtils.getOrdinalSuffix(battleRanking.rank + 1)
        } else {
            this.findViewById<TextView>(R.id.rank).text = battleRanking.rank.toString()
            this.findViewById<TextView>(R.id.rankPost).text = AppUtils.getOrdinalSuffix(battleRanking.rank)
        }

        AvatarImages.loadImageWithPlaceholder(context, this.findViewById<BezelImageView>(R.id.avatar), battleRanking.user.photo, R.drawable.ic_avatar_placeholder)

        this.findViewById<TextView>(R.id.score).text = AppUtils.formatAbbreviatedCopy(battleRanking.score)

        // Once the user's score beats this entry, the user takes its rank
        battleLiveData.score.observe(viewLifecycleOwner, Observer<Int> {
            // The comparison is strict, so a tied score changes nothing. The check repeats on
            // every score update, but the rank is set only when it betters the current one.
            if (it > battleRanking.score) {
                if(betterList) {
                    // The rank is set at once on the main thread, so later rows see it. Beating
                    // rank 3 sets the user's rank to 3 unless a better rank is already held.
                    val current = myRank.value
                    if (current == null || battleRanking.rank < current) myRank.value = battleRanking.rank
                    hide()
                }

                // A lower-list row appears once the user passes it; show() ignores the call if the
                // row is already visible.
                if (!betterList) show()
            }
        }.also { scoreObserver = it })

        // The colour follows the displayed rank. A lower-list entry with rank 2 is shown as 3 and
        // gets bronze, while a better-list entry with rank 2 gets silver.
        when (battleRanking.rank + if (!betterList) 1 else 0) {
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
    }

    fun show() {
        if (visibility == GONE) {
            // The row is made visible before the animation starts, so it takes its layout space at
            // once.
            visibility = VISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)
            // The zoom-in starts 250 ms after startAnimation is called.
            animation.startOffset = 250
            animation.interpolator = AccelerateDecelerateInterpolator()
            startAnimation(animation)
        }
    }

    private fun init() {
        // Keeps what inflate returns in root; every findViewById in this class looks inside
        // layout_battle_leaderboard_user.
        root = inflate(context, R.layout.layout_battle_leaderboard_user, this)
    }


}
