/*
 * Shows a countdown to the battle's endTime, with close and mute buttons, while the battle state
 * is LOADING_GAME or LOADED. Each state change to one of these restarts the timer through show.
 * Any other state hides the view and cancels the timer, and so does ON_DESTROY of the owner's
 * lifecycle. The mute icon follows battleLiveData.muted, and taps go to BattleController and
 * ScreenControllerInterface.
 */
package com.galvibex.android.app.view.battle.battle_toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.battle.data.BattleCountDownLiveData
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_before_battle_toolbar.view.*
import java.util.Locale

class BeforeBattleToolbarView : FrameLayout {
    lateinit var root: View
    lateinit var countDownTimer: CountDownTimer

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_before_battle_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        soundBtn.setOnTouchListener(PressEffectListener(soundBtn, PressEffectListener.Type.BUTTON))
    }

    /**
     * Cancelling the earlier timer first means only one countdown writes to timer at a time when
     * LOADING_GAME and LOADED both arrive.
     */
    private fun show(battleLiveData: BattleCountDownLiveData) {
        try{
            if(::countDownTimer.isInitialized) countDownTimer.cancel()

            visibility = View.VISIBLE

            // Duration is the time left until endTime, ticking each second. If battle is not yet
            // initialized, the exception is swallowed below and the view stays visible with no
            // countdown.
            countDownTimer = object : CountDownTimer(DateUtils.getMillisLeft(battleLiveData.battle.endTime), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Minutes and seconds wrap at 60, but hours do not. 3,725,000 ms gives 1 h, 2
                    // min, 5 s, shown as "01:02:05"; 125,000 ms gives "2:05".
                    val seconds: Int = (millisUntilFinished / 1000).toInt() % 60
                    val minutes: Int = (millisUntilFinished / 60000 % 60).toInt()
                    val hours: Int = (millisUntilFinished / 3600000).toInt()

                    @SuppressLint("SetTextI18n")
                    var text = if(hours > 0) String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
                    else String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
                    timer.text = text
                }

                override fun onFinish() {

                }
            }
            countDownTimer.start()
        }catch (e: UninitializedPropertyAccessException){

        }
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleController: BattleController, screenController: ScreenControllerInterface) {
        battleLiveData.stateLiveData.observe(viewLifecycleOwner, Observer {
            when(it) {
                BattleCountDownLiveData.BattleState.LOADING_GAME -> {
                    show(battleLiveData)
                }

                BattleCountDownLiveData.BattleState.LOADED -> {
                    show(battleLiveData)
                }
                else -> {
                    visibility = View.GONE
                    if(::countDownTimer.isInitialized) countDownTimer.cancel()
                }
            }
        })

        // Stops the timer from ticking against a destroyed view once the owner is gone.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if(event == Lifecycle.Event.ON_DESTROY && ::countDownTimer.isInitialized) countDownTimer.cancel()
        })

        battleLiveData.muted.observe(viewLifecycleOwner, Observer {
            if(it){
                soundBtn.setImageResource(R.drawable.ic_sound_off)
            }else{
                soundBtn.setImageResource(R.drawable.ic_sound_on)
            }
        })

        closeBtn.setOnClickListener {
            screenController.closeGame()
        }

        soundBtn.setOnClickListener {
            // Toggles by negating the current muted value, which must already be set before the
            // first tap, or the `!!` throws.
            battleController.mute(!battleLiveData.muted.value!!)
        }
    }
}
