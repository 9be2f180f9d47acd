/*
 * Shows the in-game toolbar with the score, a pause button and a mission progress bar, all driven
 * by GameLiveData. The layout is inflated at construction. setData then registers observers on
 * state, score and quest progress and wires the pause button to the GameController. Progress
 * updates pass through animateProgress, which animates the bar and swaps to the completion layout
 * once progress reaches 100.
 */
package com.galvibex.android.app.view.game.game_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.util.AppUtils
import app.util.ProgressBarAnimation

import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.touch_listener.PressEffectListener

import kotlinx.android.synthetic.main.layout_gameplay_game_toolbar.view.*

class GameplayGameToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View

    init {
        init()
    }

    private fun animateProgress(it: Int, isSurvival: Boolean) {
        // The start value is read here, before the progress is overwritten below, so the bar
        // animates from the old value to the new one, e.g. 40 to 70. Survival quests take 900 ms
        // and others take 250 ms.
        val anim = ProgressBarAnimation(
            missionProgress,
            missionProgress.progress.toFloat(),
            it.toFloat()
        )
        anim.duration = if (isSurvival) 900L else 250L

        // At 100 or more the completion layout appears only when the animation ends. Lower values
        // restore the mission layout at once.
        if (it >= 100) {
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // The layouts change only if missionLayout is still found in this view when
                    // the delayed callback runs.
                    if (findViewById<LinearLayout>(R.id.missionLayout) != null) {
                        missionLayout.visibility = View.GONE
                        missionCompleteLayout.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        } else {
            missionLayout.visibility = View.VISIBLE
            missionCompleteLayout.visibility = View.GONE
        }

        missionProgress.progress = it
        missionProgress.startAnimation(anim)
    }

    private fun init() {
        root = inflate(context, R.layout.layout_gameplay_game_toolbar, this)
        setWidgets()
    }

    // Runs on each STARTED state. A finished quest hides the bar instead of animating it, and the
    // !! throws if questProgress has no value yet.
    private fun updateData(gameLiveData: GameLiveData) {
        gameLiveData.questGameObjects.setTitle(missionTitle, context)
        gameLiveData.questGameObjects.setProgressDrawable(missionProgress, context)

        if (gameLiveData.questGameObjects.isFinished) {
            missionProgress.visibility = View.GONE
        } else {
            missionProgress.visibility = View.VISIBLE
            animateProgress(
                gameLiveData.questGameObjects.questProgress.value!!,
                gameLiveData.questGameObjects.isSurvival()
            )
        }

        missionTitle.isSelected = true
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController
    ) {
        // GAME_OVER_LOADING and EXTRA_LIFE keep the toolbar visible without refreshing mission
        // data, and every unlisted state hides it.
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                GameLiveData.State.STARTED -> {
                    visibility = View.VISIBLE
                    updateData(gameLiveData)
                }
                GameLiveData.State.GAME_OVER_LOADING -> visibility = View.VISIBLE
                GameLiveData.State.EXTRA_LIFE -> visibility = View.VISIBLE
                else -> visibility = View.GONE
            }
        })

        gameLiveData.score.observe(viewLifecycleOwner, Observer {
            score.text = AppUtils.formatAbbreviatedCopy(it)
        })

        gameLiveData.questGameObjects.questProgress.observe(viewLifecycleOwner, Observer {
            // Only positive progress animates. Zero or less resets the bar to 0 without animation,
            // and also hides it when the quest is finished.
            if (it > 0) {
                animateProgress(it, gameLiveData.questGameObjects.isSurvival())
            } else {
                // don't show mission bar for completed missions
                if (gameLiveData.questGameObjects.isFinished)
                    missionProgress.visibility = View.GONE
                missionProgress.progress = 0
            }
        })

        pauseBtn.setOnClickListener {
            gameController.pause()
        }
    }

    // Only the press effect is set here; the pause click is attached in setData.
    private fun setWidgets() {
        pauseBtn.setOnTouchListener(
            PressEffectListener(
                pauseBtn,
                PressEffectListener.Type.BUTTON
            )
        )
    }
}
