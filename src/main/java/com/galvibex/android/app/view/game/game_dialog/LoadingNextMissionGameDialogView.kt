/*
 * Shows a loading panel only while the game's state is LOADING_NEW_MISSION and hides it for every
 * other state. Each time that state arrives, the panel sets the mission image, writes a title with
 * the number of quests still unfinished, and runs a two-second progress bar from 0 to 100. The
 * animation listener is given the screen controller and the game data.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_loading_next_mission_game_dialog.view.*
import app.util.ProgressBarAnimation

class LoadingNextMissionGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    private fun animateProgress(gameLiveData: GameLiveData, screenControllerInterface: ScreenControllerInterface) {
        // The bar animates from 0 to 100 over 2000 ms, and the listener is attached before the
        // animation starts.
        val progressBarAnimation = ProgressBarAnimation(progress, 0f, 100f)
        progressBarAnimation.duration = 2000
        progressBarAnimation.setAnimationListener(ProgressAnimationListener(screenControllerInterface, gameLiveData))
        progress.startAnimation(progressBarAnimation)
    }

    /**
     * Each call registers one more observer on the state, so calling this twice makes every state
     * change be handled twice.
     */
    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, screenControllerInterface: ScreenControllerInterface) {
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            if (it == GameLiveData.State.LOADING_NEW_MISSION) {
                visibility = VISIBLE
                setData(gameLiveData, screenControllerInterface)
            } else {
                visibility = GONE
            }
        })
    }

    private fun setData(gameLiveData: GameLiveData, screenControllerInterface: ScreenControllerInterface) {
        gameLiveData.questGameObjects.setImage(missionImage, context)
        // The remaining count is quests.size minus accomplishedQuestsCount, and only a count of
        // exactly 1 uses the singular string. For example, 5 quests with 4 done gives 1 and the
        // singular text. With 3 done it gives 2 and the plural text, and 0 or a negative count
        // also takes the plural branch.
        if (gameLiveData.questGameObjects.quests.size - gameLiveData.questGameObjects.accomplishedQuestsCount == 1) {
            title.text = context.getString(
                    R.string.text_finish_x_more_mission_and_unlock_extra_ticket_bonus,
                    gameLiveData.questGameObjects.quests.size - gameLiveData.questGameObjects.accomplishedQuestsCount
            )
        } else {
            title.text = context.getString(
                    R.string.text_finish_x_more_missions_and_unlock_extra_ticket_bonus,
                    gameLiveData.questGameObjects.quests.size - gameLiveData.questGameObjects.accomplishedQuestsCount
            )
        }
        animateProgress(gameLiveData, screenControllerInterface)
    }

    private fun init() {
        // Passing this as the parent attaches the layout to the view, which is what lets the
        // synthetic progress, title and missionImage properties find their widgets.
        root = inflate(context, R.layout.layout_loading_next_mission_game_dialog, this)
    }
}
