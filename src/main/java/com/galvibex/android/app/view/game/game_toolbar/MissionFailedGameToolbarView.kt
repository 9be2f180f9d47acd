/*
 * Shows the toolbar for a failed mission. On GAME_OVER_FAILED it becomes visible and shows the
 * failure text for one second, then swaps to repetitiveGameplaysView and starts its progress
 * animation. STARTED hides it after a one-second delay, and other states hide it at once. setData
 * wires these observers, keeps the sound icon in line with the muted LiveData, and routes the
 * sound, share and close buttons to GameController and ScreenControllerInterface.
 */
package com.galvibex.android.app.view.game.game_toolbar

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener

import kotlinx.android.synthetic.main.layout_mission_failed_game_toolbar.view.*

class MissionFailedGameToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_mission_failed_game_toolbar, this)
        setWidgets()
    }

    // The touch listeners only add the press effect; each button's click action is attached in
    // setData.
    private fun setWidgets() {
        closeBtn.setOnTouchListener(
            PressEffectListener(
                closeBtn,
                PressEffectListener.Type.BUTTON
            )
        )
        shareBtn.setOnTouchListener(
            PressEffectListener(
                shareBtn,
                PressEffectListener.Type.BUTTON
            )
        )
        soundBtn.setOnTouchListener(
            PressEffectListener(
                soundBtn,
                PressEffectListener.Type.BUTTON
            )
        )
    }

    private fun showContent() {
        missionFailedText.visibility = View.VISIBLE
        repetitiveGameplaysView.visibility = View.GONE

        // The delayed block is not tied to the lifecycle, so it swaps views only if
        // missionFailedText is still found in this view's hierarchy.
        Handler().postDelayed({
            if (findViewById<TextView>(R.id.missionFailedText) != null) {
                missionFailedText.visibility = View.GONE
                repetitiveGameplaysView.visibility = View.VISIBLE
                repetitiveGameplaysView.animateProgress()
            }
        }, 1000)
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        gameLiveData.state.observe(viewLifecycleOwner, {
            when (it) {
                GameLiveData.State.GAME_OVER_FAILED -> {
                    visibility = View.VISIBLE
                    // The child view is handed the same owner and data every time this state
                    // arrives.
                    repetitiveGameplaysView.setData(viewLifecycleOwner, gameLiveData)
                    showContent()
                }
                GameLiveData.State.STARTED -> {
                    // The toolbar stays on screen for one second after a restart before hiding.
                    Handler().postDelayed({
                        visibility = View.GONE
                    }, 1000)
                }
                else -> visibility = View.GONE
            }
        })

        // The icon follows the muted LiveData alone, not the click, so it changes only when that
        // value changes.
        gameLiveData.muted.observe(viewLifecycleOwner, {
            if (it)
                soundBtn.setImageResource(R.drawable.ic_sound_off)
            else
                soundBtn.setImageResource(R.drawable.ic_sound_on)
        })

        soundBtn.setOnClickListener {
            // Toggles by inverting the current muted value; the !! throws if muted has no value
            // yet.
            gameController.mute(!gameLiveData.muted.value!!)
        }

        shareBtn.setOnClickListener {
            screenControllerInterface.shareGame()
        }

        closeBtn.setOnClickListener {
            screenControllerInterface.closeGame()
        }
    }
}
