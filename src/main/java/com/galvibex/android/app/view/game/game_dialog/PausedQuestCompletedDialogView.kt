/*
 * Shows a paused-state dialog once the current quest has reached full progress, offering to
 * continue the game or submit the score. The constructor inflates the layout and adds press
 * effects to both buttons. The public setData then observes the game state. On PAUSED with
 * progress of at least 100 it calls the private setData, which fills the title, subtitle, image
 * and reward fields and binds the buttons to the GameController.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.GameLiveData.State
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import android.content.Context
import kotlinx.android.synthetic.main.layout_paused_quest_completed_game_dialog.view.*

class PausedQuestCompletedDialogView : GameDialogView {

    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = View.inflate(
            context,
            R.layout.layout_paused_quest_completed_game_dialog,
            this
        )
        setWidgets()
    }

    private fun setWidgets() {
        continueBtn.setOnTouchListener(PressEffectListener(continueBtn, PressEffectListener.Type.BUTTON))
        submitBtn.setOnTouchListener(PressEffectListener(submitBtn, PressEffectListener.Type.BUTTON))
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController
    ) {
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            // This check runs before the state is read, so a finished quest keeps the dialog
            // hidden in every state, including PAUSED.
            if (gameLiveData.questGameObjects.isFinished) {
                visibility = View.GONE
                return@Observer
            }

            when (it) {
                State.PAUSED -> {
                    // Throws if questProgress holds no value. After toInt, a progress of 99 keeps
                    // the dialog hidden, while 100 or more shows it.
                    val questProgress = gameLiveData.questGameObjects.questProgress.value!!.toInt()
                    if (questProgress < 100) {
                        visibility = View.GONE
                        return@Observer
                    }

                    visibility = View.VISIBLE
                    setData(gameLiveData, gameController, false)
                }

                else -> visibility = View.GONE
            }
        })
    }

    // Runs on every PAUSED emission that passes the checks. It replaces the click listeners each
    // time, so the buttons use the controller from the latest call.
    private fun setData(
        gameLiveData: GameLiveData,
        gameController: GameController,
        isGameOver: Boolean
    ) {
        gameLiveData.questGameObjects.apply { 
            setTitle(title, context)

            val mReTry = gameLiveData.game.myScore
            // Both `!!` calls throw if playTime or score holds no value.
            val mPlayTime = gameLiveData.playTime.value!!.toInt()
            val mScore = gameLiveData.score.value!!.toInt()
            setSubtitle(subtitle, mReTry, mPlayTime, mScore, context, true)
            
            setImage(missionImage, context)
            // Shows the mission image in grayscale, alongside the struck-through title.
            AvatarImages.setGrayscale(missionImage, true)
            // This assignment adds strike-through to the existing paint flags.
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Both rewards are shown through toString, with no formatting.
        missionReward.text = gameLiveData.questGameObjects.ticketReward.toString()
        missionRewardXp.text = gameLiveData.questGameObjects.expReward.toString()

        continueBtn.setOnClickListener {
            gameController.continueGame()
        }

        submitBtn.setOnClickListener {
            gameController.submitScore()
        }
    }
}
