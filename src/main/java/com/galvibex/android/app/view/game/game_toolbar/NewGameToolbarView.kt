/*
 * Draws the in-game top bar. It inflates a layout holding loading, paused, gameplay and
 * mission-failed sub-views and moves its content below the notch. setData hands every sub-view the
 * same lifecycle owner, game data and controllers. It then observes the game state to show or hide
 * a covering overlay, and observes quest completion to tint the top strip. setData has to run
 * after construction, because it is the only place that assigns gameLiveData and gives the
 * sub-views their data.
 */
package com.galvibex.android.app.view.game.game_toolbar

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.util.PrefsStore
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_new_game_toolbar.view.*

class NewGameToolbarView : FrameLayout {
    lateinit var root: View
    lateinit var gameLiveData: GameLiveData

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)  {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_new_game_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        // These three sub-views start hidden, while missionFailedView keeps whatever visibility
        // its layout gives it.
        loadingView.visibility = View.GONE
        pausedView.visibility = View.GONE
        gameplayView.visibility = View.GONE

        // Shift the content below the notch and stretch the overlay over it
        (content.layoutParams as LayoutParams).apply {
            // The stored notch height replaces the top margin, and assigning the params back makes
            // the view lay out again.
            topMargin = PrefsStore.getIntPref("notch_height")
            content.layoutParams = this
        }
        (overlayLayout.layoutParams as LayoutParams).apply {
            // The height grows rather than being replaced, so the overlay spans its own area plus
            // the notch band; a height of 200 with a notch of 80 becomes 280.
            height += PrefsStore.getIntPref("notch_height")
            overlayLayout.layoutParams = this
        }
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController, screenController: ScreenControllerInterface) {
        this.gameLiveData = gameLiveData
        loadingView.setData(viewLifecycleOwner, gameLiveData, gameController, screenController)
        pausedView.setData(viewLifecycleOwner, gameLiveData, gameController, screenController)
        gameplayView.setData(viewLifecycleOwner, gameLiveData, gameController)
        missionFailedView.setData(viewLifecycleOwner, gameLiveData, gameController, screenController)

        // The overlay shows for the game-over, extra-reward and extra-life states and hides for
        // LOADED and every other state; LOADED also resets the strip to black.
        gameLiveData.state.observe(viewLifecycleOwner) {
            when (it) {
                GameLiveData.State.LOADED -> {
                    layout_top.setBackgroundColor(ContextCompat.getColor(context,R.color.black))
                    overlayLayout.visibility = View.GONE
                }
                GameLiveData.State.GAME_OVER_LOADING -> {
                    overlayLayout.visibility = View.VISIBLE
                }
                GameLiveData.State.GAME_OVER_SUCCESS, GameLiveData.State.GAME_OVER_NO_INTERNET -> {
                    overlayLayout.visibility = View.VISIBLE
                }
                GameLiveData.State.EXTRA_REWARD_UNLOCKED -> {
                    overlayLayout.visibility = View.VISIBLE
                }
                GameLiveData.State.EXTRA_LIFE -> {
                    overlayLayout.visibility = View.VISIBLE
                }
                else -> {
                    overlayLayout.visibility = View.GONE
                }
            }
        }

        gameLiveData.questGameObjects.questComplete.observe(viewLifecycleOwner) {
            // The tint is applied 250 ms after each change, green when the quest is complete and
            // black otherwise; the null check skips it if layout_top is missing by then.
            Handler().postDelayed({
                if (layout_top != null) {
                    layout_top.setBackgroundColor(ContextCompat.getColor(context,if (it) R.color.caribbean_green else R.color.black))
                }
            },250)
        }
    }

}
