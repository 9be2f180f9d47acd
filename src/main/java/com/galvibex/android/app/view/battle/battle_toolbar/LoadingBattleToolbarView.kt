/*
 * Shows a toolbar with the game's name and close and sound buttons while a battle's data and game
 * are downloading. setData observes the battle state: any of the four DOWNLOADING_* states shows
 * the view with the name, and any other state hides it. The muted LiveData swaps the sound icon.
 * The sound button asks battleController to flip mute, and close goes to
 * screenController.closeGame. Press effects are set at construction, but click actions exist only
 * after setData.
 */
package com.galvibex.android.app.view.battle.battle_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import app.battle.data.BattleCountDownLiveData.BattleState
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class LoadingBattleToolbarView : FrameLayout {
    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_loading_battle_toolbar, this)

        setWidgets()
    }

    private fun setWidgets() {
        findViewById<ImageView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(findViewById<ImageView>(R.id.closeBtn), PressEffectListener.Type.BUTTON))
        findViewById<ImageView>(R.id.soundBtn).setOnTouchListener(PressEffectListener(findViewById<ImageView>(R.id.soundBtn), PressEffectListener.Type.BUTTON))
    }

    private fun showName(name: String) {
        // Showing the name also shows the whole toolbar, since every non-download state sets it
        // GONE.
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.gameName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.gameName).text = name
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleController: BattleController, screenController: ScreenControllerInterface) {
        battleLiveData.stateLiveData.observe(viewLifecycleOwner, { state ->
            when (state) {
                BattleState.DOWNLOADING_DATA,
                BattleState.DOWNLOADING_GAME,
                BattleState.DOWNLOADING_GAME_SUCCESS,
                BattleState.DOWNLOADING_GAME_FAILED -> {
                    // Throws if the game has no name while a download state is active.
                    showName(battleLiveData.game.name!!)
                }
                else -> visibility = View.GONE
            }
        })
        battleLiveData.muted.observe(viewLifecycleOwner, {
            if (it)
                findViewById<ImageView>(R.id.soundBtn).setImageResource(R.drawable.ic_sound_off)
            else
                findViewById<ImageView>(R.id.soundBtn).setImageResource(R.drawable.ic_sound_on)
        })

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            screenController.closeGame()
        }
        findViewById<ImageView>(R.id.soundBtn).setOnClickListener {
            // Sends the inverse of the current muted value; the icon then changes through the
            // muted observer, not here, and the !! throws if muted has no value yet.
            battleController.mute(!battleLiveData.muted.value!!)
        }
    }
}
