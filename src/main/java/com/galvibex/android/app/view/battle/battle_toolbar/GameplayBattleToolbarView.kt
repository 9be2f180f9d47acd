/*
 * Shows the in-battle toolbar with a countdown to the battle's end time, the current score and a
 * pause button, all driven by the LiveData in BattleCountDownLiveData. setData subscribes to the
 * battle state and the score. When the state reaches LOADED, it starts a CountDownTimer that
 * rewrites the timer text once a second. The toolbar itself only becomes visible in STARTED,
 * GAME_OVER_LOADING or EXTRA_LIFE. The timer is cancelled when the given lifecycle owner is
 * destroyed, and the pause click listener exists only once setData has run.
 */
package com.galvibex.android.app.view.battle.battle_toolbar

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import app.battle.data.BattleCountDownLiveData.BattleState
import app.util.AppUtils
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import java.util.Locale
import kotlin.UninitializedPropertyAccessException

class GameplayBattleToolbarView : FrameLayout {
    lateinit var root: View
    /**
     * Stays unset until the first LOADED state, so every cancel is guarded by an isInitialized
     * check.
     */
    lateinit var countDownTimer: CountDownTimer

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_gameplay_battle_toolbar, this)

        setWidgets()
    }

    private fun startTimer(battleLiveData: BattleCountDownLiveData) {
        // An UninitializedPropertyAccessException raised while building or starting the timer is
        // swallowed, so no new timer runs in that case.
        try {
            // Cancelling first keeps a repeated LOADED state from leaving two timers writing to
            // the same text view.
            if (::countDownTimer.isInitialized) {
                // cancel previous timer
                countDownTimer.cancel()
            }

            // Counts down from the milliseconds left until the battle's endTime, ticking every
            // 1000 ms.
            countDownTimer = object : CountDownTimer(DateUtils.getMillisLeft(battleLiveData.battle.endTime), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "01:02:05",
                    // while 125,000 ms has no hours and is shown as "2:05"; Locale.ENGLISH keeps
                    // the digits ASCII whatever the device locale.
                    val seconds = (millisUntilFinished / 1000).toInt() % 60
                    val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()
                    val hours = (millisUntilFinished / (1000 * 60 * 60)).toInt()

                    val time = if (hours > 0)
                        String.format(
                            Locale.ENGLISH,
                            "%02d:%02d:%02d",
                            hours,
                            minutes,
                            seconds
                        )
                    else
                        String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)

                    findViewById<TextView>(R.id.timer).text = time
                }

                override fun onFinish() {
                    // nothing
                }
            }

            countDownTimer.start()
        } catch (e: UninitializedPropertyAccessException) {
            // ignored
        }
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleController: BattleController) {
        battleLiveData.stateLiveData.observe(viewLifecycleOwner, { state ->
            when (state) {
                BattleState.LOADED -> {
                    startTimer(battleLiveData)
                    // The timer starts while the toolbar is still hidden, so the time is already
                    // counting when a later state shows the view.
                    visibility = View.GONE
                }
                BattleState.STARTED,
                BattleState.GAME_OVER_LOADING,
                BattleState.EXTRA_LIFE -> visibility = View.VISIBLE
                else -> visibility = View.GONE
            }
        })
        // Each score update is shown in the abbreviated form produced by
        // AppUtils.formatAbbreviatedCopy.
        battleLiveData.score.observe(viewLifecycleOwner, { score ->
            score.also { findViewById<TextView>(R.id.score).text = AppUtils.formatAbbreviatedCopy(it) }
        })

        // Stops the timer from updating this view after the owner's lifecycle ends.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && ::countDownTimer.isInitialized) {
                countDownTimer.cancel()
            }
        })

        findViewById<ImageView>(R.id.pauseBtn).setOnClickListener {
            battleController.pause()
        }
    }

    private fun setWidgets() {
        // Only adds the press visual here; the pause action is attached in setData, because it
        // needs the controller.
        findViewById<ImageView>(R.id.pauseBtn).setOnTouchListener(PressEffectListener(findViewById<ImageView>(R.id.pauseBtn), PressEffectListener.Type.BUTTON))
    }
}
