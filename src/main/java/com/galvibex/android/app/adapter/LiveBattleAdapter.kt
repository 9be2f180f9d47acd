/*
 * Shows battles as cards with artwork, player count, the user's rank, the first prize and a
 * time-to-end label, and forwards taps to a BattleListener. onBindViewHolder fills each card and
 * then picks one of two end-time displays: a static hour count, or a per-second
 * BattleCountDownTimer that writes into the same row's view. Each running timer is tagged on its
 * timeToEnd TextView and also kept in activeTimers. Rebinding, recycling and detaching cancel
 * those timers, so no timer keeps writing into a row that now shows another battle.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.listener.BattleListener
import app.listener.RefreshListener
import app.ui.friend.FriendRowViewHolder
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.view.BezelImageView

class LiveBattleAdapter(
    context: Context?,
    data: List<NewBattle>?,
    listener: BattleListener<NewBattle>,
    screenName: ScreenName,
    refreshListener: RefreshListener?
    ) : RecyclerAdapter<NewBattle>(context) {

    private var compactCards = false
    private var clickListener: BattleListener<NewBattle> = listener
    private var screenName: ScreenName = screenName
    private var endsInText = ""
    /**
     * Every started countdown is kept here so onDetachedFromRecyclerView can stop timers whose
     * rows were never recycled.
     */
    private val activeTimers = mutableSetOf<CountDownTimer>()

    init {
        this.data = data
    }

    private var listener: BattleListener<NewBattle> = listener
    private val originScreen: ScreenName = screenName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.section_live_battle, parent, false)
        return FriendRowViewHolder(layout)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val vh = source as FriendRowViewHolder
        val battle = data.get(position)!!

        // The card shows text for a battle already over, so it depends on the endsInText field
        // being set here before any timer ticks.
        vh.view.findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE

        if (this.compactCards) {
            val cardParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(220)
            )
            cardParams.bottomMargin = AppUtils.dpToPx(12)
            vh.view.findViewById<CardView>(R.id.card).layoutParams = cardParams
        }

        val image = vh.view.findViewById<ImageView>(R.id.image)
        AvatarImages.loadAvatarWithFallback(image, battle.getBattleImage(), R.drawable.ic_game_placeholder)

        val gameImage = vh.view.findViewById<ImageView>(R.id.gameImage)
        AvatarImages.loadTransformedImage(gameImage, battle.game.image, AppUtils.dpToPx(6))

        val blurredImage = vh.view.findViewById<ImageView>(R.id.blurredImage)
        AvatarImages.loadRoundedImageDefault(contextRef.get()!!, blurredImage, battle.getBattleImage())

        // BattleCountDownTimer reads this shared field on every tick.
        this.endsInText = contextRef.get()!!.getString(R.string.text_ends_in)
        vh.view.findViewById<TextView>(R.id.name).text = battle.name

        val usersCount = vh.view.findViewById<TextView>(R.id.usersCount)
        val usersPlaying = contextRef.get()!!.getString(R.string.text_x_playing, battle.usersCount)
        usersCount.text = usersPlaying

        bindMyRanking(vh.view, battle)

        // The live badge shows only for a live battle where the user has no rank, so it and the
        // rank block from bindMyRanking are never both visible.
        vh.view.findViewById<TextView>(R.id.layout_live_battle).visibility =
                if (battle.isLiveBattle && battle.myRanking == null) View.VISIBLE else View.GONE

        val timeView = vh.view.findViewById<TextView>(R.id.timeToEnd)
        // A recycled row may still hold a running timer from an earlier battle; cancelling it
        // first stops that timer from overwriting this battle's time.
        cancelTimer(timeView)
        timeView.text = ""
        if (!battle.isBattleOver) {
            this.bindTimeToEnd(vh.view, battle)
        }

        // A prize of zero tickets hides the label; the text is still set either way.
        vh.view.findViewById<TextView>(R.id.firstPrize).visibility = if (battle.rewardForWinner.tickets == 0) View.GONE else View.VISIBLE
        vh.view.findViewById<TextView>(R.id.firstPrize).text = battle.rewardForWinner.tickets.toString()


        vh.itemView.setOnClickListener { v -> onItemClick(battle) }
        vh.view.findViewById<CardView>(R.id.card).setOnClickListener { v -> onCardClick(battle) }
    }

    private fun bindMyRanking(root: View, battle: NewBattle) {
        val hasRanking = battle.myRanking != null
        // The rank block is hidden first so a recycled row does not keep the previous battle's
        // rank when this battle has none.
        AppUtils.hideViews(root.findViewById<LinearLayout>(R.id.layoutPlace))
        if (hasRanking) {
            root.findViewById<LinearLayout>(R.id.layoutPlace).visibility = View.VISIBLE

            val myAvatar = root.findViewById<BezelImageView>(R.id.imageMyAvatar)
            AvatarImages.loadAvatarWithFallback(myAvatar, Profile.getLoggedInUser()?.photo, R.drawable.ic_avatar_placeholder)

            root.findViewById<TextView>(R.id.textMyPlace).text = AppUtils.formatOrdinal(battle.myRanking!!.rank)
        }
    }

    private fun bindTimeToEnd(root: View, battle: NewBattle) {
        // The remaining milliseconds are divided by 60,000, giving whole minutes. For example,
        // 5,400,000 ms gives 90, so the hour label is used; 125,000 ms gives 2, so a countdown
        // starts.
        val endsInSeconds = battle.timeToEnd() / (60 * 1000)
        if (endsInSeconds >= 60) {
            this.bindHoursLeft(root, battle)
        } else {
            this.startCountdown(root, battle)
        }
    }

    private fun startCountdown(root: View, battle: NewBattle) {
        // The timer ticks every 1000 ms. Tagging it on the TextView lets cancelTimer find it when
        // the row is rebound or recycled.
        val timer = BattleCountDownTimer(root, battle.timeToEnd())
        root.findViewById<TextView>(R.id.timeToEnd).setTag(R.id.timeToEnd, timer)
        activeTimers.add(timer)
        timer.start()
        // The first label is written at once rather than waiting for the first tick. For example,
        // 125,000 ms shows 2m 5s.
        val minutes = battle.timeToEnd() / 1000 / 60
        val seconds = battle.timeToEnd() / 1000 % 60
        val text = "$endsInText ${minutes}m ${seconds}s"
        root.findViewById<TextView>(R.id.timeToEnd).text = text
    }

    private fun onItemClick(battle: NewBattle) {
        this.clickListener.onBattleClicked(battle, this.screenName)
    }

    private fun onCardClick(battle: NewBattle) {
        this.clickListener.onBattleClicked(battle, this.screenName)
    }

    private fun bindHoursLeft(root: View, battle: NewBattle) {
        // Whole hours are computed by integer division, so the value rounds down. For example,
        // 5,400,000 ms shows 1 followed by the short hour string.
        root.findViewById<TextView>(R.id.timeToEnd).text =
                endsInText + " " + ((battle.timeToEnd() / 1000 / 60 / 60).toString() + AppController.getAppContext().getString(R.string.text_hour_short))
    }


    fun getRefreshListener(): RefreshListener? {
        return null
    }

    private fun cancelTimer(timeView: TextView) {
        // A row with no countdown has no tag, so the safe cast returns early.
        val timer = timeView.getTag(R.id.timeToEnd) as? CountDownTimer ?: return
        timer.cancel()
        activeTimers.remove(timer)
        timeView.setTag(R.id.timeToEnd, null)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.findViewById<TextView>(R.id.timeToEnd)?.let { cancelTimer(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        activeTimers.forEach { it.cancel() }
        activeTimers.clear()
    }

    /**
     * Being an inner class lets the timer read endsInText and remove itself from activeTimers. It
     * updates the root view it was given, whichever battle that row shows at the time.
     */
    private inner class BattleCountDownTimer(private val root: View, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val minutes = millisUntilFinished / 1000 / 60
            val seconds = millisUntilFinished / 1000 % 60
            val text = "$endsInText ${minutes}m ${seconds}s"
            root.findViewById<TextView>(R.id.timeToEnd).text = text
        }

        override fun onFinish() {
            activeTimers.remove(this)
            getRefreshListener()
        }
    }
}
