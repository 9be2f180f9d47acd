/*
 * Shows the pause screen of a level mission as a custom game dialog view. Construction inflates
 * the layout and gives both buttons a press effect. setData must then be called to show the
 * mission difficulty, send exit to the screen controller and continue to the game controller, and
 * fill the lives area. That area shows either the remaining unlimited-lives time or a numeric
 * count, followed by a full notice or a countdown to the next life.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.DateUtils

class PausedWithLivesDialogFragment : GameDialogView {

    /**
     * Set by init from the constructor, so it is ready before any call to setData.
     */
    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_dialog_paused_with_lives_mission, this)
        setWidgets()
    }

    private fun setWidgets() {
        // These touch listeners only add the press visual. The actions are attached as click
        // listeners in setData, so neither button does anything until that call.
        root.findViewById<ButtonView>(R.id.continueButton).setOnTouchListener(PressEffectListener(root.findViewById(R.id.continueButton), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<LinearLayout>(R.id.exitButton).setOnTouchListener(PressEffectListener(root.findViewById(R.id.exitButton), PressEffectListener.Type.BUTTON_SOLID))
    }

    fun setData(mission: LevelMission, gameController: GameController, screenControllerInterface: ScreenControllerInterface, lives: Lives) {

        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        findViewById<LinearLayout>(R.id.exitButton).setOnClickListener {
            screenControllerInterface.closeGame()
        }

        findViewById<ButtonView>(R.id.continueButton).setOnClickListener {
            gameController.continueGame()
        }

        // Unlimited lives clear the count and hide both the full notice and the next-life row.
        if (lives.unlimitedLivesActive) {
            root.findViewById<LinearLayout>(R.id.infiniteLivesLayout).visibility = VISIBLE
            root.findViewById<ImageView>(R.id.infiniteLivesCount).visibility = VISIBLE
            root.findViewById<TextView>(R.id.livesCount).text = ""
            root.findViewById<LinearLayout>(R.id.nextLifeLayout).visibility = GONE
            root.findViewById<TextView>(R.id.fullOfLivesLayout).visibility = GONE
            root.findViewById<TextView>(R.id.infiniteLivesForTime).text = DateUtils.getRemainingShort(lives.unlimitedLivesUntilTimestamp)
        } else {
            root.findViewById<LinearLayout>(R.id.infiniteLivesLayout).visibility = GONE
            root.findViewById<ImageView>(R.id.infiniteLivesCount).visibility = GONE
            // The shown count is one more than numberOfLives, so numberOfLives 2 shows 3.
            root.findViewById<TextView>(R.id.livesCount).text = (lives.numberOfLives + 1).toString()


            // This check uses the same plus-one value. With numberOfLives 2 and maxNumberOfLives
            // 3, 3 >= 3 shows the full notice; with numberOfLives 1, 2 < 3 shows the countdown.
            if (lives.numberOfLives + 1 >= lives.maxNumberOfLives) {
                root.findViewById<TextView>(R.id.fullOfLivesLayout).visibility = VISIBLE
                root.findViewById<LinearLayout>(R.id.nextLifeLayout).visibility = GONE
            } else {
                root.findViewById<TextView>(R.id.fullOfLivesLayout).visibility = GONE
                root.findViewById<LinearLayout>(R.id.nextLifeLayout).visibility = VISIBLE

                // Without a stored next-life timestamp the current time is passed instead, so the
                // text is still set.
                root.findViewById<TextView>(R.id.timeToNextLife).text = DateUtils.getRemainingShort(lives.nextLiveAddedTimestamp ?: DateUtils.getNowDateTime())
            }
        }
    }
}
