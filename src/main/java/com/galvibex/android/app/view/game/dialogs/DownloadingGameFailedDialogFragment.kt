/*
 * Shows a download-failure dialog with the mission difficulty and a reload button that asks the
 * game data to load again. The layout is inflated on construction, but the button only acts once
 * setData has wired it.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView

class DownloadingGameFailedDialogFragment(context : Context, attrs: AttributeSet?) :
    GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    fun setData(mission: LevelMission, gameLiveData: GameLiveData) {

        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        // Each setData call replaces this listener, so only the most recent GameLiveData receives
        // loadGameAgain.
        findViewById<ButtonView>(R.id.reloadButton).setOnClickListener {
            gameLiveData.loadGameAgain()
        }

    }

    private fun init() {
        val root = View.inflate(context, R.layout.layout_dialog_downloading_game_failed, this)
        this.root = root
        setWidgets()
    }

    private fun setWidgets(){

    }
}
