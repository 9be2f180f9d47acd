/*
 * Shows a toolbar only while the game is paused and connects its buttons to the game and screen
 * controllers. Construction inflates the layout and gives the close and menu buttons a
 * pressed-state effect. setData then attaches the state observer and the click handlers, so the
 * buttons do nothing until it has run.
 */
package com.galvibex.android.app.view.game.game_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_paused_game_toolbar.view.*

class PausedGameToolbarView : FrameLayout {
    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)  {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_paused_game_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        // Only close and menu get the press effect, so restartBtn has no touch feedback.
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))

        menuBtn.setOnTouchListener(PressEffectListener(menuBtn, PressEffectListener.Type.BUTTON))
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController, screenControllerInterface: ScreenControllerInterface) {

        gameLiveData.state.observe(viewLifecycleOwner) {
            // Every other state uses GONE, so the toolbar takes no layout space while the game is
            // not paused.
            if (it == GameLiveData.State.PAUSED) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        restartBtn.setOnClickListener {
            // The game menu is hidden first, and then the controller restarts the game.
            screenControllerInterface.hideGameMenu()
            gameController.restart()
        }
        closeBtn.setOnClickListener {
            screenControllerInterface.closeGame()
        }

        menuBtn.setOnClickListener {
            screenControllerInterface.showGameMenu()
        }
    }
}
