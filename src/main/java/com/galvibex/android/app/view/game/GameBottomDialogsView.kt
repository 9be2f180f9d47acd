/*
 * Hosts the bottom set of game dialog views and keeps a cover image and a click-consuming overlay
 * in step with the game state. After inflation, setData must be called once with the lifecycle
 * owner, live data and controllers. It hands these to each child dialog view and then observes the
 * game state. Each state change decides whether the game's cover image is loaded again and whether
 * the cover and overlay are shown or hidden.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.game_dialog.BeforeGameDialogView
import com.galvibex.android.app.view.game.game_dialog.DownloadingGameDialogView
import com.galvibex.android.app.view.game.game_dialog.DownloadingGameFailedDialogView
import com.galvibex.android.app.view.game.game_dialog.LoadingNextMissionGameDialogView
import com.galvibex.android.app.view.game.game_dialog.MiniMissionsFinishedGameDialogView
import com.galvibex.android.app.view.game.game_dialog.NoInternetGameDialogView
import com.galvibex.android.app.view.game.game_dialog.PausedQuestCompletedDialogView

class GameBottomDialogsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Holds what inflate returns; because this view is passed as the parent, that is this
     * FrameLayout itself with the layout attached to it.
     */
    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_bottom_dialogs, this)

        setWidgets()
    }

    /**
     * Assigned only in setData and read by the state observer for the cover image; touching it
     * before setData throws UninitializedPropertyAccessException.
     */
    lateinit var gameLiveData: GameLiveData

    fun setData(
        viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData,
        gameController: GameController, screenControllerInterface: ScreenControllerInterface
    ) {
        this.gameLiveData = gameLiveData

        // Only the first three dialogs receive the game controller, and only the no-internet and
        // next-mission dialogs receive the screen controller; the two download dialogs get just
        // the lifecycle owner and live data.
        findViewById<BeforeGameDialogView>(R.id.beforeGameView).setData(viewLifecycleOwner, gameLiveData, gameController)
        findViewById<MiniMissionsFinishedGameDialogView>(R.id.missionFinishedView).setData(viewLifecycleOwner, gameLiveData, gameController)
        findViewById<PausedQuestCompletedDialogView>(R.id.pausedQuestCompletedView).setData(viewLifecycleOwner, gameLiveData, gameController)
        findViewById<DownloadingGameDialogView>(R.id.downloadingGameView).setData(viewLifecycleOwner, gameLiveData)
        findViewById<DownloadingGameFailedDialogView>(R.id.downloadingGamFiledView).setData(viewLifecycleOwner, gameLiveData)
        findViewById<NoInternetGameDialogView>(R.id.noInternetGameView).setData(viewLifecycleOwner, gameLiveData, screenControllerInterface)
        findViewById<LoadingNextMissionGameDialogView>(R.id.loadingNextMissionGameView).setData(viewLifecycleOwner, gameLiveData, screenControllerInterface)

        // LiveData delivers its current state as soon as the owner is started, so the cover and
        // overlay match the game even when a state was already set before this call.
        gameLiveData.state.observe(viewLifecycleOwner) { gameState ->
            when(gameState) {
                GameLiveData.State.DOWNLOADING_GAME -> {
                    // Both download states load the game's image into the cover, passing the
                    // placeholder drawable along, before revealing the cover and the overlay.
                    AvatarImages.loadImageWithPlaceholder(
                        context,
                        findViewById<ImageView>(R.id.gameCover),
                        gameLiveData.game.image,
                        R.drawable.ic_game_placeholder
                    )
                    findViewById<ImageView>(R.id.gameCover).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.VISIBLE
                }
                GameLiveData.State.DOWNLOADING_DATA_FAILED -> {
                    AvatarImages.loadImageWithPlaceholder(
                        context,
                        findViewById<ImageView>(R.id.gameCover),
                        gameLiveData.game.image,
                        R.drawable.ic_game_placeholder
                    )
                    findViewById<ImageView>(R.id.gameCover).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.VISIBLE
                }
                GameLiveData.State.DOWNLOADING_GAME_FAILED -> {
                    // Here the cover is shown without loading an image, so it keeps whatever
                    // drawable it last displayed.
                    findViewById<ImageView>(R.id.gameCover).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.VISIBLE
                }
                GameLiveData.State.STARTED -> {
                    // Once the game has started, both layers are hidden, so the overlay no longer
                    // consumes clicks.
                    findViewById<ImageView>(R.id.gameCover).visibility = View.GONE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.GONE
                }
                GameLiveData.State.EXTRA_LIFE -> {
                    findViewById<ImageView>(R.id.gameCover).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<ImageView>(R.id.gameCover).visibility = View.GONE
                    findViewById<ImageView>(R.id.overlayLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setWidgets() {
        // Consumes clicks on the overlay so they don't reach the views below
        findViewById<ImageView>(R.id.overlayLayout).setOnClickListener { }
    }


}
