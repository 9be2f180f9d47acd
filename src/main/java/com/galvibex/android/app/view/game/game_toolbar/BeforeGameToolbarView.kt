/*
 * Renders a pre-game toolbar that shows either the game's name or a repetitive-gameplays progress
 * view, chosen by the current game state, plus close, sound and share buttons. Construction
 * inflates the layout into this view and adds press effects to the buttons. setData must be called
 * afterwards to bind the state and muted observers and the click handlers. Clicks go to the screen
 * controller for sharing and closing, and to the game controller for muting.
 */
package com.galvibex.android.app.view.game.game_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.RepetitiveGameplaysView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_before_game_toolbar.view.*

class BeforeGameToolbarView(context: Context, attrs: AttributeSet?) :  FrameLayout(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        // Passing this as the parent attaches the layout here, so the synthetic button references
        // used by setWidgets resolve only after this call.
        root = View.inflate(context, R.layout.layout_before_game_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        // Touch listeners only give press feedback; the click actions are attached separately in
        // setData.
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        soundBtn.setOnTouchListener(PressEffectListener(soundBtn, PressEffectListener.Type.BUTTON))
        shareBtn.setOnTouchListener(PressEffectListener(shareBtn, PressEffectListener.Type.BUTTON))
    }

    private fun showName(name: String) {
        repetitiveGameplays.visibility = View.GONE
        visibility = View.VISIBLE
        gameName.visibility = View.VISIBLE
        gameName.text = name
    }

    private fun showRepetitiveProgress() {
        repetitiveGameplays.visibility = View.VISIBLE
        visibility = View.VISIBLE
        gameName.visibility = View.GONE
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController,
        screenController: ScreenControllerInterface
    ) {
        // Observers are tied to the given lifecycle owner, so LiveData stops delivering updates
        // once that owner is destroyed.
        gameLiveData.state.observe(viewLifecycleOwner, {
            when (it) {
                GameLiveData.State.LOADING_GAME,
                GameLiveData.State.DOWNLOADING_GAME,
                GameLiveData.State.DOWNLOADING_GAME_SUCCESS,
                GameLiveData.State.DOWNLOADING_GAME_FAILED,
                GameLiveData.State.DOWNLOADING_DATA,
                GameLiveData.State.DOWNLOADING_DATA_FAILED,
                GameLiveData.State.LOADING_NEW_MISSION,
                GameLiveData.State.GET_NEW_MISSIONS,
                GameLiveData.State.GAME_OVER_SUCCESS -> {
                    // A null game name is shown as empty text.
                    showName(gameLiveData.game.name ?: "")
                }
                GameLiveData.State.LOADED -> {
                    // The progress view gets its data before it is made visible; it animates only
                    // when gameplays is positive, so with 0 it shows without animating.
                    repetitiveGameplays.setData(viewLifecycleOwner, gameLiveData)
                    showRepetitiveProgress()
                    if (gameLiveData.gameplays > 0) {
                        repetitiveGameplays.animateProgress()
                    }
                }
                else -> {
                    // Every state not listed above hides the whole toolbar.
                    visibility = View.GONE
                }
            }
        })

        gameLiveData.muted.observe(viewLifecycleOwner, {
            // A muted value of true shows the sound-off icon.
            if (it){
                soundBtn.setImageResource(R.drawable.ic_sound_off)
            }else{
                soundBtn.setImageResource(R.drawable.ic_sound_on)
            }
        })

        shareBtn.setOnClickListener { screenController.shareGame()  }
        closeBtn.setOnClickListener { screenController.closeGame()  }
        // Toggles mute by inverting the current value, which must already be set because the !!
        // operator throws on null.
        soundBtn.setOnClickListener { gameController.mute(!gameLiveData.muted.value!!)  }
    }
}
