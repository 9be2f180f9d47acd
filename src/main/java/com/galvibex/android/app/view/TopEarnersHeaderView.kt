/*
 * Shows three top earners side by side, each with an avatar, a shortened name, a money amount and
 * a rank, and opens the tapped earner's profile. init inflates the layout and wires the three tap
 * handlers once. setData then fills the slots and keeps the list, which the handlers read at tap
 * time, so setData has to run before the first tap.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LastWinner
import com.galvibex.android.app.ui.activity.ProfileActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppUtils
import app.util.AvatarImages

class TopEarnersHeaderView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Being lateinit, this must be set by setData before any slot is tapped.
     */
    lateinit var winners: ArrayList<LastWinner>

    init {
        LayoutInflater.from(context).inflate(R.layout.view_top_earners_header, this, true)
        setWidget()
    }

    /**
     * Needs at least three entries. Only indexes 0 to 2 are read, so extra entries are ignored and
     * fewer throw IndexOutOfBoundsException. Layout slot n shows entry n-1.
     */
    fun setData(winners: ArrayList<LastWinner>) {
        this.winners = winners

        AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.avatar1), winners[0].user.photo, R.drawable.ic_avatar_placeholder)
        AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.avatar2), winners[1].user.photo, R.drawable.ic_avatar_placeholder)
        AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.avatar3), winners[2].user.photo, R.drawable.ic_avatar_placeholder)

        findViewById<TextView>(R.id.name1).text = winners[0].user.getFirstNameWithLastNameOneChar()
        findViewById<TextView>(R.id.name2).text = winners[1].user.getFirstNameWithLastNameOneChar()
        findViewById<TextView>(R.id.name3).text = winners[2].user.getFirstNameWithLastNameOneChar()

        findViewById<TextView>(R.id.money1).text = AppUtils.formatCurrency(winners[0].moneyUsdCents)
        findViewById<TextView>(R.id.money2).text = AppUtils.formatCurrency(winners[1].moneyUsdCents)
        findViewById<TextView>(R.id.money3).text = AppUtils.formatCurrency(winners[2].moneyUsdCents)

        // Rank comes from each entry, so slot order follows list order, not rank value.
        findViewById<TextView>(R.id.rank1).text = winners[0].rank.toString()
        findViewById<TextView>(R.id.rank2).text = winners[1].rank.toString()
        findViewById<TextView>(R.id.rank3).text = winners[2].rank.toString()
    }

    fun setWidget() {

        // Each slot gets a press-effect touch listener and a click listener. Because the click
        // reads winners when tapped, calling setData again retargets the slots without rewiring
        // them.
        findViewById<LinearLayout>(R.id.layout1).setOnTouchListener(PressEffectListener(findViewById<LinearLayout>(R.id.layout1), PressEffectListener.Type.BUTTON))
        findViewById<LinearLayout>(R.id.layout1).setOnClickListener {
            ProfileActivity.navigator.open(context, winners[0].user.id)
        }

        findViewById<LinearLayout>(R.id.layout2).setOnTouchListener(PressEffectListener(findViewById<LinearLayout>(R.id.layout2), PressEffectListener.Type.BUTTON))
        findViewById<LinearLayout>(R.id.layout2).setOnClickListener {
            ProfileActivity.navigator.open(context, winners[1].user.id)
        }

        findViewById<LinearLayout>(R.id.layout3).setOnTouchListener(PressEffectListener(findViewById<LinearLayout>(R.id.layout3), PressEffectListener.Type.BUTTON))
        findViewById<LinearLayout>(R.id.layout3).setOnClickListener {
            ProfileActivity.navigator.open(context, winners[2].user.id)
        }
    }
}
