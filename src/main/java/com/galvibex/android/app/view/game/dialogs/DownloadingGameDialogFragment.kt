/*
 * Shows a mission's quest title, reward and difficulty while a game downloads, as a view that
 * inflates its layout into itself when it is constructed. setData fills the title, reward box and
 * difficulty from a LevelMission.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView

class DownloadingGameDialogFragment(context: Context, attrs: AttributeSet?) :
    GameDialogView(context, attrs), RewardBoxView.Callback {
    /**
     * Set in init to the view that View.inflate returns. Because a parent is passed, that view is
     * this view itself, so lookups through root and through this reach the same children.
     */
    lateinit var root: View

    init {
        init()
    }

    fun setData(mission: LevelMission) {
        root.findViewById<DialogTitleView>(R.id.dialogTitle)
            .setTitle(context.getString(R.string.text_quest_x, mission.missionOrder))

        // Passes this view as the reward box's callback, so the box's animation calls land in the
        // three overrides below.
        root.findViewById<RewardBoxView>(R.id.rewardBox)
            .setData(
                this,
                mission.reward.tickets,
                mission.reward.usdCents,
                false,
                0.0,
                0.0,
                true
            )

        root.findViewById<MissionDifficultyView>(R.id.difficultyView)
            .setDifficulty(mission.difficultyLevel)
    }

    private fun init() {
        val root = View.inflate(context, R.layout.layout_dialog_download_game, this)
        this.root = root
    }

    override fun startCashAnimation(startPosition: IntArray) {

    }

    override fun startTicketsAnimation(startPosition: IntArray) {

    }

    override fun rewardAnimationEnd() {

    }


}
