/*
 * Shows the match-3 game toolbar. It inflates its layout and gives each of its four buttons a
 * press effect, then waits for setData to connect it to the game. After that it mirrors
 * GameLiveData: the game state decides which buttons are visible and what the title says, and the
 * muted flag picks the sound icon. Taps on share and close go to the screen controller, and taps
 * on sound and pause go to the game controller, so none of the buttons reacts to clicks until
 * setData has run.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_new_game_toolbar_match3.view.*

class Match3GameToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View
    // Assigned only in setData, so reading it earlier throws.
    lateinit var gameLiveData: GameLiveData

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_new_game_toolbar_match3, this)
        setWidgets()
    }

    private fun setWidgets() {
        // Only the pressed look is set here; click actions are attached later in setData.
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        soundBtn.setOnTouchListener(PressEffectListener(soundBtn, PressEffectListener.Type.BUTTON))
        shareBtn.setOnTouchListener(PressEffectListener(shareBtn, PressEffectListener.Type.BUTTON))
        pauseBtn.setOnTouchListener(PressEffectListener(pauseBtn, PressEffectListener.Type.BUTTON))
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController, screenController: ScreenControllerInterface) {
        this.gameLiveData = gameLiveData

        // Observed with viewLifecycleOwner, so updates stop when that owner is destroyed.
        gameLiveData.state.observe(
            viewLifecycleOwner,
            Observer { state ->
                closeBtn.visibility = VISIBLE
                // Every emission first resets to defaults: close and share shown, pause hidden,
                // empty title. This keeps the previous state's layout from carrying over before
                // the when block applies the current one.
                shareBtn.visibility = VISIBLE
                pauseBtn.visibility = GONE
                title.text = ""

                when (state) {
                    GameLiveData.State.STARTED -> {
                        pauseBtn.visibility = VISIBLE
                        closeBtn.visibility = View.GONE
                        shareBtn.visibility = View.GONE
                        title.text = ""
                    }
                    // For example, PAUSED ends with close shown, share and pause hidden, and the
                    // paused title.
                    GameLiveData.State.PAUSED -> {
                        title.text = context.getString(R.string.text_game_paused)
                        shareBtn.visibility = GONE
                    }
                    GameLiveData.State.GAME_OVER_FAILED -> {
                        title.text = context.getString(R.string.text_mission_failed)
                    }
                    GameLiveData.State.GAME_OVER_SUCCESS -> {
                        title.text = context.getString(R.string.text_quest_successful)
                    }
                    else -> {}
                }
            }
        )

        gameLiveData.muted.observe(
            viewLifecycleOwner,
            Observer {
                // The icon shows the current muted flag, so it switches whenever mute changes.
                if (it) {
                    soundBtn.setImageResource(R.drawable.ic_sound_off)
                } else {
                    soundBtn.setImageResource(R.drawable.ic_sound_on)
                }
            }
        )

        shareBtn.setOnClickListener {
            screenController.shareGame()
        }

        closeBtn.setOnClickListener {
            screenController.closeGame()
        }

        soundBtn.setOnClickListener {
            // Toggles mute by inverting the current value; the !! throws if muted has no value
            // yet.
            gameController.mute(!gameLiveData.muted.value!!)
        }

        pauseBtn.setOnClickListener {
            gameController.pause()
        }

    }

}
