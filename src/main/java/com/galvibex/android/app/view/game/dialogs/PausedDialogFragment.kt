/*
 * Shows the pause dialog for a mission and offers to continue the game or exit it. Construction
 * inflates the layout and gives both buttons a solid press effect. setData then sets the
 * difficulty, routes continue to GameController.continueGame and routes exit to the screen
 * controller's closeGame. Each setData call replaces both click listeners, so the most recent
 * controllers receive the clicks.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class PausedDialogFragment(context : Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    fun setData(mission: LevelMission, gameController: GameController, screenControllerInterface: ScreenControllerInterface ) {

        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        findViewById<ButtonView>(R.id.exitButton).setOnClickListener {
                screenControllerInterface.closeGame()
        }

        // Resuming goes through the game controller, not the screen controller, so the dialog
        // needs both passed in.
        findViewById<ButtonView>(R.id.continueButton).setOnClickListener {
            gameController.continueGame()
        }
    }

    private fun init() {
        val root = inflate(context, R.layout.layout_dialog_paused_mission, this)
        this.root = root
        setWidgets()
    }

    private fun setWidgets(){
        // Each button gets a new PressEffectListener bound to itself. These touch listeners are
        // separate from the click listeners added in setData.
        root.findViewById<ButtonView>(R.id.continueButton).setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.continueButton), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ButtonView>(R.id.exitButton).setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.exitButton), PressEffectListener.Type.BUTTON_SOLID))
    }
}
