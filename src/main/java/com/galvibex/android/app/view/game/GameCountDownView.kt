/*
 * Shows a countdown to the next mission reset, visible only in its last two minutes, and asks for
 * new missions or quests when it ends. The public setData observes the game state and starts a
 * fresh timer each time the state becomes LOADED. It also cancels the timer when the lifecycle
 * owner is destroyed.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import java.util.Locale

class GameCountDownView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_count_down, this)

        setWidgets()
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData,
                gameController: GameController, screenControllerInterface: ScreenControllerInterface) {
        gameLiveData.state.observe(viewLifecycleOwner) {
            if (it == GameLiveData.State.LOADED) setData(gameLiveData, gameController, screenControllerInterface)
        }
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                countDownTimer?.cancel()
                countDownTimer = null
            }
        })
    }

    private fun setData(gameLiveData: GameLiveData, gameController: GameController, screenControllerInterface: ScreenControllerInterface) {
        // Cancelling first keeps a single timer running when LOADED arrives again.
        countDownTimer?.cancel()
        val timeLeft = DateUtils.getMillisLeft(gameLiveData.questGameObjects.nextMissionsResetTimestamp)
        countDownTimer = object : CountDownTimer(timeLeft, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks come every second; above two minutes (120000 ms) the view stays hidden.
                // For 95000 ms left, secs is 95 % 60 = 35 and mins is 1, which gives 1:35.
                if (millisUntilFinished < 2*60*1000)  {
                    visibility = View.VISIBLE
                    val toSecs: Int = ((millisUntilFinished / 1000) % 60).toInt()
                    val toMins: Int = ((millisUntilFinished / (1000 * 60)) % 60).toInt()
                    // Locale.ENGLISH keeps the digits Western whatever the device locale is.
                    findViewById<TextView>(R.id.time).text = String.format(Locale.ENGLISH, "%d:%02d", toMins, toSecs)
                } else {
                    visibility = View.GONE
                }
            }

            override fun onFinish() {
                // When the reset time is reached, this fetches new mini missions or new quests
                // depending on the current objects.
                if (gameLiveData.questGameObjects.isMiniMission()) {
                    screenControllerInterface.getNewMiniMissions()
                } else {
                    screenControllerInterface.getNewQuests()
                }
            }
        }.start()
    }

    /**
     * Holds the running timer so that a reload or the owner's destruction can cancel it.
     */
    var countDownTimer: CountDownTimer? = null

    private fun setWidgets() {
        findViewById<TextView>(R.id.title).text = context.getString(R.string.text_mission_expires_in)
    }
}
