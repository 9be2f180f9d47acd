/*
 * Inflates the match-3 dialog layout into this frame and makes the overlay absorb taps. setData
 * must then be called once: it hands the mission, controllers and game data to the child dialog
 * views and starts a looping animation on the loading image behind the cover image. If no
 * gameplays have been counted yet, it also observes the game state. Each state change hides every
 * dialog and shows the overlay. The matching branch then shows one dialog, or starts play and
 * removes the cover once the game is loaded.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_match3_game_dialogs.view.*

class Match3GameDialogsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Holds what inflate returns; since this view is passed as the parent, that is this frame
    // itself.
    lateinit var root: View
    // Assigned only in setData, so reading it before that call throws.
    lateinit var gameLiveData: GameLiveData

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_match3_game_dialogs, this)

        //Setting widgets
        setWidgets()
    }

    // Precondition: the child views exist because init inflated the layout during construction.
    fun setData(mission: LevelMission, viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData,
                gameController: GameController, screenControllerInterface: ScreenControllerInterface) {
        this.gameLiveData = gameLiveData
        pausedGameView.setData(mission = mission, gameController = gameController, screenControllerInterface = screenControllerInterface)

        gameOverFailedView.setData(mission = mission, gameController = gameController,
                screenControllerInterface = screenControllerInterface,gameLiveData = gameLiveData)

        downloadingGameFailedView.setData(mission = mission, gameLiveData = gameLiveData)

        noInternetGameView.setData(mission = mission, screenControllerInterface = screenControllerInterface)

        // The cover and the endless linear loop stay on screen until the LOADED state clears the
        // animation and hides the cover.
        coverImage.visibility = View.VISIBLE
        val mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_to_left2)
        mAnimation.repeatMode = Animation.RESTART
        mAnimation.repeatCount = Animation.INFINITE
        mAnimation.interpolator = LinearInterpolator()
        loadingImg.startAnimation(mAnimation)


        // The observer is added only when gameplays is 0; otherwise this view reacts to no state
        // change, and the cover is left as set above.
        if (gameLiveData.gameplays == 0) {
            // Tied to viewLifecycleOwner, so updates arrive only while that owner is active and
            // stop when it is destroyed.
            gameLiveData.state.observe(viewLifecycleOwner, Observer { state ->
                //Hide all
                pausedGameView.visibility = View.GONE
                pausedWithLivesGameView.visibility = View.GONE
                downloadingGameFailedView.visibility = View.GONE
                gameOverFailedView.visibility = View.GONE
                gameOverSuccessView.visibility = View.GONE
                noInternetGameView.visibility = View.GONE
                overlayLayout.visibility = View.VISIBLE

                when (state) {
                    GameLiveData.State.GAME_OVER_SUCCESS -> {
                        gameOverSuccessView.visibility = View.VISIBLE
                        // The balance is refreshed before the dialog is bound to the mission.
                        gameOverSuccessView.refreshUserBalance()
                        gameOverSuccessView.setData(mission = mission, screenControllerInterface = screenControllerInterface)
                    }
                    GameLiveData.State.GAME_OVER_FAILED -> {
                        gameOverFailedView.visibility = View.VISIBLE
                        // Rebinds with the same arguments passed earlier in setData.
                        gameOverFailedView.setData(mission = mission, gameController = gameController,
                                screenControllerInterface = screenControllerInterface,gameLiveData = gameLiveData)
                    }
                    GameLiveData.State.GAME_OVER_NO_INTERNET -> {
                        noInternetGameView.visibility = View.VISIBLE
                    }
                    GameLiveData.State.LOADING_GAME -> {
                        // setLoadingState has an empty body, so the loading and downloading states
                        // leave only the overlay visible.
                        setLoadingState()
                    }
                    GameLiveData.State.LOADED -> {
                        // Gameplay starts only after loading completes; then the loop animation is
                        // stopped and the cover removed.
                        gameController.play()
                        loadingImg.clearAnimation()
                        coverImage.visibility = View.GONE
                    }
                    GameLiveData.State.DOWNLOADING_GAME -> {
                        setLoadingState()
                    }
                    GameLiveData.State.DOWNLOADING_GAME_FAILED -> {
                        downloadingGameFailedView.visibility = View.VISIBLE
                    }
                    GameLiveData.State.DOWNLOADING_GAME_SUCCESS -> {
                        setLoadingState()
                    }
                    GameLiveData.State.PAUSED -> {
                        // lives is nullable; comparing to true treats null as false, so the !!
                        // below runs only when lives is non-null.
                        if (gameLiveData.lives?.androidEnabled == true) {
                            pausedWithLivesGameView.visibility = View.VISIBLE
                            pausedWithLivesGameView.setData(mission = mission, gameController = gameController,
                                    screenControllerInterface = screenControllerInterface, lives = gameLiveData.lives!!)
                        } else {
                            pausedGameView.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        // Any state not listed above hides the overlay, so nothing covers the
                        // game.
                        overlayLayout.visibility = View.GONE
                    }
                }
            })
        }
    }

    private fun setLoadingState() {
    }

    private fun setWidgets() {
        // Setting any listener makes the overlay clickable, so it consumes taps instead of passing
        // them to the views beneath.
        overlayLayout.setOnClickListener { }
    }
}
