/*
 * Shows a pause toolbar only while the battle state is PAUSED, and connects its restart, close and
 * sound buttons to the battle and screen controllers. Construction inflates the layout and adds
 * press effects. setData must then be called with a lifecycle owner to attach the state and mute
 * observers and the click handlers. The sound icon follows the muted LiveData, not the click
 * itself.
 */
package com.galvibex.android.app.view.battle.battle_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_paused_battle_toolbar.view.*

class PausedBattleToolbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        // Inflating into this FrameLayout must come before setWidgets, because the synthetic
        // widget references look up children of this view.
        root = View.inflate(context, R.layout.layout_paused_battle_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        soundBtn.setOnTouchListener(PressEffectListener(soundBtn, PressEffectListener.Type.BUTTON))
    }

    fun setData(viewLifecycleOwner: LifecycleOwner,
                battleLiveData: BattleCountDownLiveData,
                battleController: BattleController,
                screenControllerInterface: ScreenControllerInterface) {

        // Every state other than PAUSED hides the toolbar. GONE is used so the hidden toolbar
        // takes no layout space.
        battleLiveData.stateLiveData.observe(viewLifecycleOwner) {
            if (it == BattleCountDownLiveData.BattleState.PAUSED) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        restartBtn.setOnClickListener {
            // The game menu is hidden before the restart is requested.
            screenControllerInterface.hideGameMenu()
            battleController.restart()
        }

        closeBtn.setOnClickListener {
            screenControllerInterface.closeGame()
        }

        // Toggles the current mute state
        soundBtn.setOnClickListener {
            // This assumes muted already holds a value, because the !! throws on null. The click
            // only asks the controller to change the mute state. The icon changes only when muted
            // emits and the observer below runs.
            battleController.mute(!battleLiveData.muted.value!!)
        }

        battleLiveData.muted.observe(viewLifecycleOwner) {
            if (it)
                soundBtn.setImageResource(R.drawable.ic_sound_off)
            else
                soundBtn.setImageResource(R.drawable.ic_sound_on)
        }
    }
}
