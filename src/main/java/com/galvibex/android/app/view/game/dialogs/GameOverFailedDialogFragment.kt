/*
 * Shows the game-over dialog for a failed mission and lets the player close the game or try again.
 * Construction inflates the layout and attaches press effects. setData then sets the difficulty,
 * wires the close and play-again clicks to the screen controller, and picks the image and message
 * from the lives state in GameLiveData. Play-again reloads the game data unless the lives object
 * reports that no life is left; in that case it opens the lives info dialog.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class GameOverFailedDialogFragment(context : Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    fun setData(mission: LevelMission, gameController: GameController, screenControllerInterface: ScreenControllerInterface, gameLiveData: GameLiveData) {

        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
                screenControllerInterface.closeGame()
        }

        findViewById<ButtonView>(R.id.playAgainButton).setOnClickListener {
            // A null lives or a true haveLife() both retry. Only an explicit false opens the lives
            // dialog instead.
            if (gameLiveData.lives?.haveLife() != false)
                screenControllerInterface.reloadGameData()
            else
                screenControllerInterface.showLivesInfoDialog()
        }
        // A null lives or a false androidEnabled falls to the else branch. That branch shows the
        // fruits image and removes the text from the layout with GONE.
        if (gameLiveData.lives?.androidEnabled == true) {
            root.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.img_game_over_loose_life)
            root.findViewById<TextView>(R.id.text).visibility = View.VISIBLE
        } else {
            root.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.img_dialog_fruits)
            root.findViewById<TextView>(R.id.text).visibility = View.GONE
        }
    }

    private fun init() {
        val root = inflate(context, R.layout.layout_dialog_game_over_failed, this)
        this.root = root
        setWidgets()
    }

    private fun setWidgets() {
        // Touch listeners are set once here at construction, while the click listeners come later
        // from setData, so each button ends up with both kinds.
        root.findViewById<ButtonView>(R.id.playAgainButton).setOnTouchListener(
            PressEffectListener(
                root.findViewById<ButtonView>(R.id.playAgainButton),
                PressEffectListener.Type.BUTTON_SOLID
            )
        )
        root.findViewById<ImageView>(R.id.closeBtn).setOnTouchListener(
            PressEffectListener(
                root.findViewById<ImageView>(R.id.closeBtn),
                PressEffectListener.Type.BUTTON_SOLID
            )
        )
    }
}
