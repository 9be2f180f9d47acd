/*
 * Hosts the in-game dialog views, all inflated from one layout, and passes shared game state out
 * to them. The owner creates the view from XML and then calls setData once with the lifecycle
 * owner, the game live data, the controller and the screen interface. Each child dialog receives
 * only the subset of these it takes. refreshUserBalance reaches just the two dialogs that show a
 * balance, so it belongs after setData has wired them.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.game_dialog.ExtraLifeDialogView
import com.galvibex.android.app.view.game.game_dialog.ExtraRewardUnlockedDialogView
import com.galvibex.android.app.view.game.game_dialog.GameOverLoadingGameDialogView
import com.galvibex.android.app.view.game.game_dialog.GameOverNoInternetGameDialogView
import com.galvibex.android.app.view.game.game_dialog.GetNewMissionsGameDialogView
import com.galvibex.android.app.view.game.game_dialog.QuestCompletedGameDialogView

class GameDialogsView : FrameLayout {

    lateinit var root: View

    /**
     * Stays uninitialised until setData runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gameLiveData: GameLiveData

    /**
     * This is the only constructor, and it takes an AttributeSet, so the view is built from a
     * layout and inflates its children at once.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // View.inflate with a non-null parent attaches the layout to this view and returns that
        // parent, so root refers to this GameDialogsView itself.
        root = inflate(context, R.layout.layout_game_dialogs, this)

        setWidgets()
    }

    /**
     * Refreshes only the new-missions and extra-life dialogs; the other four dialogs get no
     * balance refresh here.
     */
    fun refreshUserBalance() {
        val getNewMissionsGameView = findViewById<GetNewMissionsGameDialogView>(R.id.getNewMissionsGameView)
        getNewMissionsGameView.refreshUserBalance()

        val extraLifeDialogView = findViewById<ExtraLifeDialogView>(R.id.extraLifeDialogView)
        extraLifeDialogView.refreshUserBalance()
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        this.gameLiveData = gameLiveData

        // Each lookup needs its id to exist in the inflated layout; a missing id yields null, and
        // the setData call on it then fails.
        val gameOverLoadingGameDialogView = findViewById<GameOverLoadingGameDialogView>(R.id.gameOverLoadingDialogView)
        gameOverLoadingGameDialogView.setData(viewLifecycleOwner, gameLiveData)

        val questCompletedGameDialogView = findViewById<QuestCompletedGameDialogView>(R.id.questCompletedGameDialogView)
        questCompletedGameDialogView.setData(viewLifecycleOwner, gameLiveData, gameController)

        val gameOverNoInternetGameDialogView: GameOverNoInternetGameDialogView =
            findViewById<GameOverNoInternetGameDialogView>(R.id.gameOverNoInternetDialogView)
        gameOverNoInternetGameDialogView.setData(viewLifecycleOwner, gameLiveData, gameController)

        val extraRewardUnlockedDialogView = findViewById<ExtraRewardUnlockedDialogView>(R.id.extraRewardUnlockedDialogView)
        extraRewardUnlockedDialogView.setData(viewLifecycleOwner, gameLiveData, gameController)

        val extraLifeDialogView = findViewById<ExtraLifeDialogView>(R.id.extraLifeDialogView)
        extraLifeDialogView.setData(viewLifecycleOwner, gameLiveData, gameController, screenControllerInterface)

        val getNewMissionsGameView = findViewById<GetNewMissionsGameDialogView>(R.id.getNewMissionsGameView)
        getNewMissionsGameView.setData(viewLifecycleOwner, gameLiveData, screenControllerInterface)
    }

    private fun setWidgets() {
    }

}
