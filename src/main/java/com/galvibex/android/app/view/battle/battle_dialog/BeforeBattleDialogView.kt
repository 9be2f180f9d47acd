/*
 * Renders a pre-battle dialog: a horizontal ranking strip, a join button and battle details, all
 * driven by a BattleCountDownLiveData. Construction inflates the layout and configures the list.
 * The caller must then call the public setData with a lifecycle owner, which observes the battle
 * state and the download percentage. Each state sets the visibility of the dialog and its buttons,
 * wires the join button to a BattleController action, and refreshes the list and text fields
 * through the private setData overload. That overload also scrolls the list to the logged-in
 * user's entry.
 */
package com.galvibex.android.app.view.battle.battle_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.ItemAnimator
import app.battle.data.BattleCountDownLiveData
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.BattleRankingAdapter
import com.galvibex.android.app.model.BattleRanking
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_before_battle_dialog.view.*

class BeforeBattleDialogView constructor(
    context: Context,
    attrs: AttributeSet?,
) : GameDialogView(context, attrs) {
    // Holds what inflate returns; because the layout is attached to this view, that is this view
    // itself.
    lateinit var root: View
    // Created in setWidgets and refilled by the private setData each time a handled state arrives.
    lateinit var adapter: BattleRankingAdapter

    // Runs during construction, so the views and adapter exist before any setData call.
    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_before_battle_dialog, this)
        setWidgets()
    }

    private fun setWidgets() {
        joinBtn.setOnTouchListener(PressEffectListener(joinBtn, PressEffectListener.Type.BUTTON))
        adapter = BattleRankingAdapter(context)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.setHasFixedSize(true)
        list.itemAnimator = ItemAnimator()
        // centre the first and last items horizontally
        val padding: Int = (AppUtils.getDisplayWidth(context) / 2) - AppUtils.dpToPx(59)
        list.setPadding(padding, 0, padding, 0)
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleController: BattleController) {
        // Observation is tied to viewLifecycleOwner, so updates stop once that owner is destroyed;
        // any unlisted state hides the whole dialog.
        battleLiveData.stateLiveData.observe(viewLifecycleOwner, { state ->
            when(state) {
                BattleCountDownLiveData.BattleState.LOADING_GAME, BattleCountDownLiveData.BattleState.DOWNLOADING_GAME, BattleCountDownLiveData.BattleState.DOWNLOADING_GAME_SUCCESS -> {
                    visibility = View.VISIBLE
                    loadingBtn.visibility = View.VISIBLE
                    joinBtn.visibility = View.GONE
                    setData(battleLiveData, battleController, false)
                }
                BattleCountDownLiveData.BattleState.LOADED -> {
                    visibility = View.VISIBLE
                    loadingBtn.visibility = View.GONE
                    joinBtn.visibility = View.VISIBLE
                    setData(battleLiveData, battleController, false)
                    // A positive gameplay count means a game was already played in this session,
                    // so the button restarts instead of starting.
                    if (battleLiveData.gameplays > 0) {
                        joinBtnText.text = context.getString(R.string.text_play_again)
                        joinBtn.setOnClickListener { battleController.restart() }
                    } else {
                        try {
                            if (battleLiveData.battle.myScore > 0) {
                                // user already participated before
                                joinBtnText.text = context.getString(R.string.text_play)
                            } else {
                                // user not participated before
                                joinBtnText.text = context.getString(R.string.text_join)
                            }
                        } catch (ex: UninitializedPropertyAccessException) {
                            // If the battle is not yet available, the label keeps its previous
                            // text, but the click listener below is still set to play.
                            ex.printStackTrace()
                        }
                        joinBtn.setOnClickListener { battleController.play() }
                    }
                }
                BattleCountDownLiveData.BattleState.PAUSED -> {
                    visibility = View.VISIBLE
                    loadingBtn.visibility = View.GONE
                    joinBtn.visibility = View.VISIBLE
                    setData(battleLiveData, battleController, false)
                    joinBtnText.text = context.getString(R.string.text_continue)
                    joinBtn.setOnClickListener { battleController.continueGame() }
                }
                else -> visibility = View.GONE
            }
        })
        // Download progress updates independently of the state, so the bar may move while the
        // loading button is hidden.
        battleLiveData.downloadingGamePercentage.observe(viewLifecycleOwner, {
            progress.progress = it
        })
    }

    // Builds the ranking list, then fills the name, tags, counts, prize and description; if the
    // battle is not yet available it returns before touching any view.
    private fun setData(battleLiveData: BattleCountDownLiveData, battleController: BattleController, isGameOver: Boolean) {
        val list = ArrayList<BattleRanking>()
        try {
            if (battleLiveData.battle.iHaveJoined()) {
                // user already participated before
                list.addAll(battleLiveData.battle.surroundingRanking)
            } else {
                // user not participated before
                list.add(BattleRanking.createMyRanking())
                list.addAll(battleLiveData.battle.top10)
            }
        } catch (ex: UninitializedPropertyAccessException) {
            return
        }
        adapter.setItems(list)

        // game name
        gameName.text = battleLiveData.battle.name

        // joined / live tag
        joinedTag.visibility = View.GONE
        liveTag.visibility = View.GONE
        // A positive own score takes precedence, so a joined live battle shows only the joined
        // tag.
        if (battleLiveData.battle.myScore > 0) {
            joinedTag.visibility = VISIBLE
        } else if (battleLiveData.battle.isLiveBattle) {
            liveTag.visibility = VISIBLE
        }

        // playing participants count
        playingCount.visibility = if (battleLiveData.battle.usersCount == 0) View.GONE else View.VISIBLE
        // The text is set even when the count is zero and the view is hidden.
        playingCount.text = context.getString(R.string.text_x_playing, battleLiveData.battle.usersCount)

        // set first prize
        firstPrize.text = battleLiveData.battle.rewardForWinner.tickets.toString()

        // scroll to the logged-in user's ranking position
        list.forEachIndexed { index, ranking ->
            if (ranking.user.id == Profile.getLoggedInUser().id) {
                // Every matching entry triggers a scroll, so the last match decides the final
                // position.
                myPositionShown(index)
            }
        }

        // description
        description.text =
            if (battleLiveData.battle.minimumScoreForCoinsReward > battleLiveData.battle.myScore)
                // Example: minimum 500 and own score 200 shows the target text with 500; an own
                // score of 500 or more switches to the prize-pool text.
                context.getString(R.string.text_score_x_points_to_win_tickets, battleLiveData.battle.minimumScoreForCoinsReward)
            else
                context.getString(R.string.text_with_every_player_higher_prize_pool)
    }

    fun myPositionShown(position: Int) {
        // The layout manager is assigned in setWidgets during construction, so the non-null
        // assertion holds afterwards.
        this.list.layoutManager!!.scrollToPosition(position)
    }
}
