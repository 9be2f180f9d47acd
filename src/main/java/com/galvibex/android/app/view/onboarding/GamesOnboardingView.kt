/*
 * Lists a few recommended games in a vertical RecyclerView for onboarding, backed by a
 * NewGamesAdapter tagged with a dashboard screen name. The constructor inflates the layout and
 * wires the list. setData must then be called to pass the total mini-mission reward and the games,
 * trimmed by screen height, and to make the OK button advance the callback.
 */
package com.galvibex.android.app.view.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.ItemAnimator
import app.dialog.TicketAnimationCallback
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.NewGamesAdapter
import com.galvibex.android.app.model.MiniMissionsTotalReward
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.view_onboarding_games.view.*
import app.util.AppUtils

class GamesOnboardingView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_games, this, true)
        setWidget()
    }

    /**
     * Initialized before the constructor body calls setWidget, so the list receives this instance;
     * assigning a new adapter here later does not change the list's adapter.
     */
    var adapter: NewGamesAdapter = NewGamesAdapter(context, ScreenName("dashboard", "games for you", null))

    private fun setWidget(){
        with(gamesForYouListOnboarding) {
            this.adapter = this@GamesOnboardingView.adapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@GamesOnboardingView.context)
            itemAnimator = ItemAnimator()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        }
    }

    fun setData(games: ArrayList<NewGame>, miniMissionsTotalReward: MiniMissionsTotalReward, callback: TicketAnimationCallback?) {
        try {
            adapter.setTotalReward(miniMissionsTotalReward)
            // Small screens show only two games
            var howManyGames = 3
            // Example: a 1920 px tall screen at density 3 is 640 dp, which is under 680, so two
            // games are shown.
            if(AppUtils.pxToDp(AppUtils.getScreenHeight()) < 680)howManyGames = 2
            // When games holds fewer than howManyGames items, all of them are shown.
            adapter.setItems(games.subList(0,minOf(howManyGames, games.size)))

            okBtn.setOnTouchListener(PressEffectListener(okBtn, PressEffectListener.Type.BUTTON))
            okBtn.setOnClickListener { callback?.moveToNext() }
        }catch (ignored: Exception){

        }
    }
}
