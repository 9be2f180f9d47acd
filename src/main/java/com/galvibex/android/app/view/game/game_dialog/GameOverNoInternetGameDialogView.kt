/*
 * Shows a game dialog while the shared game state is GAME_OVER_NO_INTERNET and hides it for any
 * other state. The layout and the press effects are set up at construction. setData must then be
 * called to bind the state observer and to wire the retry button to the game controller.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_game_over_no_internet_game_dialog.view.*

class GameOverNoInternetGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_over_no_internet_game_dialog, this)

        setWidgets()
    }

    private fun setWidgets() {
        sendAgainBtn.setOnTouchListener(PressEffectListener(sendAgainBtn, type = PressEffectListener.Type.BUTTON))
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, type = PressEffectListener.Type.BUTTON))
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController) {
        // The observer is tied to the given lifecycle owner, so it gets the latest state once that
        // owner is active and stops when the owner is destroyed.
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            if (it == GameLiveData.State.GAME_OVER_NO_INTERNET) {
                showDialog()
            } else {
                hideDialog()
            }
        })

        sendAgainBtn.setOnClickListener {
            gameController.sendAgainGameOver()
        }

        closeBtn.setOnClickListener {
        }
    }
}
