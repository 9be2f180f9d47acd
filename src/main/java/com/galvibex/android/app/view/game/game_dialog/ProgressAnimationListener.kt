package com.galvibex.android.app.view.game.game_dialog

import android.view.animation.Animation
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface

/**
 * Ends the "loading next mission" wait: once the progress bar is full, the screen loads the first
 * quest of the set that isn't accomplished yet (none left: nothing is loaded).
 */
class ProgressAnimationListener(
    private val screenControllerInterface: ScreenControllerInterface,
    private val gameLiveData: GameLiveData
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        gameLiveData.questGameObjects.getNextQuest()?.let { screenControllerInterface.loadNextQuest(it) }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
