/*
 * Shows a no-internet failure dialog with the mission difficulty and a reload button that calls
 * the screen controller's reloadGameData. The layout is inflated on construction. The reload
 * button only acts after setData wires it, and a later setData replaces that listener.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView

class NoInternetGameFailedDialogFragment(context: Context, attrs: AttributeSet?) :
    GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init();
    }

    fun setData(mission: LevelMission, screenControllerInterface: ScreenControllerInterface) {

        // Reads the difficulty through root, which is this view, so it finds the same children as
        // the plain findViewById used for the button.
        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        findViewById<ButtonView>(R.id.reloadButton).setOnClickListener {
            screenControllerInterface.reloadGameData()
        }

    }

    private fun init() {
        val root = View.inflate(context, R.layout.layout_dialog_no_internet_game_failed, this)
        this.root = root
        setWidgets()
    }

    private fun setWidgets(){

    }
}
