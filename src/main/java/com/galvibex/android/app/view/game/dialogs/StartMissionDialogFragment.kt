/*
 * Shows the start screen of a level mission as a custom game dialog view. Construction inflates
 * the layout and gives the play button a press effect. setData then fills the title with the
 * mission order and sets the reward box and the difficulty. It also makes play start the game
 * through the game controller.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class StartMissionDialogFragment : GameDialogView, RewardBoxView.Callback {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    lateinit var root: View

    private fun init() {
        root = inflate(context, R.layout.layout_dialog_start_mission, this)
        setWidgets()
    }

    private fun setWidgets() {
        root.findViewById<FrameLayout>(R.id.playButton).setOnTouchListener(PressEffectListener(root.findViewById(R.id.playButton), PressEffectListener.Type.BUTTON_SOLID))
    }

    fun setData(mission: LevelMission, gameController: GameController) {
        root.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(context.getString(R.string.text_quest_x, mission.missionOrder))
        // The dialog passes itself as the reward box callback, and its three callback methods
        // below do nothing, so no reward animation starts from this dialog.
        root.findViewById<RewardBoxView>(R.id.rewardBox).setData(this, mission.reward.tickets, mission.reward.usdCents, false, 0.0, 0.0, true)
        root.findViewById<MissionDifficultyView>(R.id.difficultyView).setDifficulty(mission.difficultyLevel)

        // The click action is attached only here, so play does nothing until setData has run.
        findViewById<FrameLayout>(R.id.playButton).setOnClickListener {
            gameController.play()
        }
    }

    override fun startCashAnimation(startPosition: IntArray) = Unit
    override fun startTicketsAnimation(startPosition: IntArray) = Unit
    override fun rewardAnimationEnd() = Unit
}
