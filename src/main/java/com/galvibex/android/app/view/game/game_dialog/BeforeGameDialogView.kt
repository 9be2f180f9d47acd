/*
 * Shows the panel displayed before a quest game, while it is paused and after a failed run, driven
 * entirely by GameLiveData. The public setData registers two observers. The state observer sets
 * visibility, relabels the play button and binds it to play, restart or continueGame on
 * GameController, then fills the title, subtitle, reward and progress through the private setData
 * overload. The questProgress observer only moves the bar. Because click listeners are reassigned
 * on every state change, only the handler for the latest state stays active.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.model.MiniMissions
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_before_game_dialog.view.*
import app.util.AvatarImages

class BeforeGameDialogView : GameDialogView {

    /**
     * Set from inflate with this view as parent, so it refers to this view itself, not a separate
     * child.
     */
    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Must run before setWidgets, since the synthetic widget properties resolve against the
        // children inflated here.
        root = inflate(context, R.layout.layout_before_game_dialog, this)

        setWidgets()
    }

    private fun setWidgets() {
        // These listeners give press feedback only; what a click does is bound later per state.
        playBtn.setOnTouchListener(PressEffectListener(playBtn, PressEffectListener.Type.BUTTON))
        submitBtn.setOnTouchListener(PressEffectListener(submitBtn, PressEffectListener.Type.TEXT))
    }

    /**
     * Pass the fragment's view lifecycle owner so both observers stop when the view is destroyed;
     * calling this twice adds duplicate observers.
     */
    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController) {
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            // A finished quest hides the panel whatever the state is.
            if (gameLiveData.questGameObjects.isFinished) {
                // Game finished
                visibility = View.GONE
            } else {
                when (it) {
                    GameLiveData.State.LOADED -> {
                        visibility = View.VISIBLE
                        progressView.visibility = View.GONE
                        setData(gameLiveData, gameController, false)
                        // Any earlier gameplay turns the button into a restart instead of a first
                        // play.
                        if (gameLiveData.gameplays > 0) {
                            playBtn.text = context.getString(R.string.text_play_again)
                            playBtn.setOnClickListener {
                                gameController.restart()
                            }
                        } else {
                            playBtn.text = context.getString(R.string.text_play)
                            playBtn.setOnClickListener {
                                gameController.play()
                            }
                        }

                        // In mini mission mode, show the mission progress layout
                        if (gameLiveData.questGameObjects.isMiniMission()) {
                            miniMissionLayout.visibility = View.VISIBLE
                            MiniMissions.createProgress(context, miniMissionProgressLayout, gameLiveData.questGameObjects.miniMissions)
                        }
                    }
                    GameLiveData.State.PAUSED -> {
                        // The !! throws if questProgress has no value yet; at 100 or more the
                        // panel hides, yet the button is still rebound below.
                        if (gameLiveData.questGameObjects.questProgress.value!! >= 100) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            progressView.visibility = View.VISIBLE
                            setData(gameLiveData, gameController, false)
                        }
                        playBtn.text = context.getString(R.string.text_continue)
                        playBtn.setOnClickListener {
                            gameController.continueGame()
                        }

                        // The mini mission layout is shown only in LOADED, so every other visible
                        // state hides it again.
                        miniMissionLayout.visibility = View.GONE
                    }
                    GameLiveData.State.GAME_OVER_FAILED -> {
                        visibility = View.VISIBLE
                        progressView.visibility = View.VISIBLE
                        setData(gameLiveData, gameController, true)
                        // For quests that neither accumulate score nor are mini missions, the
                        // subtitle set by setData is overwritten with the HTML highscore text and
                        // the bar is hidden.
                        if (!gameLiveData.questGameObjects.isComulativeScore() && !gameLiveData.questGameObjects.isMiniMission()) {
                            progressView.visibility = View.GONE
                            subtitle.text = Html.fromHtml(context.getString(R.string.text_your_highscore_x_pts, gameLiveData.game.myScore))
                        }
                        playBtn.text = context.getString(R.string.text_play_again)
                        playBtn.setOnClickListener {
                            gameController.restart()
                        }

                        miniMissionLayout.visibility = View.GONE
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
            }
        })

        gameLiveData.questGameObjects.questProgress.observe(viewLifecycleOwner, Observer {
            // Runs independently of state changes; a value of 0 hides the bar, while other values
            // leave its visibility to the state observer.
            progress.progress = it

            if (it == 0) {
                progressView.visibility = View.GONE
            }
        })
    }

    /**
     * Reads playTime, score and state with !!, so each must already hold a value when a state
     * update arrives.
     */
    private fun setData(gameLiveData: GameLiveData, gameController: GameController, isGameOver: Boolean) {
        val questGameObjects = gameLiveData.questGameObjects
        questGameObjects.setTitle(title, gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, isGameOver)
        gameLiveData.questGameObjects.setSubtitle(subtitle, gameLiveData.game.myScore, gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, gameLiveData.state.value!! == GameLiveData.State.PAUSED)

        // Score submission is offered only while paused.
        if (gameLiveData.state.value!! == GameLiveData.State.PAUSED) {
            submitBtn.visibility = View.VISIBLE
            submitBtn.setOnClickListener {
                gameController.submitScore()
            }
        } else {
            submitBtn.visibility = View.GONE
        }

        AvatarImages.loadImageUrl(context, missionImage, gameLiveData.game.image)

        // Mini missions show their level in the reward title, otherwise a generic title is used.
        if(gameLiveData.questGameObjects.isMiniMission()) {
            rewardTitle.text = context.getString(R.string.text_mission_x_reward, gameLiveData.questGameObjects.getMiniMission().level)
        }
        else {
            rewardTitle.text = context.getString(R.string.text_mission_reward)
        }

        missionReward.text = gameLiveData.questGameObjects.ticketReward.toString()

        // Quests of type game_survive get the red bar; a null quest or any other type gets the
        // mint one.
        progress.progressDrawable = if (gameLiveData.questGameObjects.quest != null && gameLiveData.questGameObjects.quest!!.type == "game_survive") {
            context.getDrawable(R.drawable.progress_bar_system_red)
        } else {
            context.getDrawable(R.drawable.progress_bar_the_mint)
        }
    }
}
