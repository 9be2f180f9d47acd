/*
 * Shows an end-of-missions panel while the quest set is finished and the game state is PAUSED,
 * LOADED or GAME_OVER_FAILED, and hides it in every other case. While visible, it shows the
 * player's high score, the game image, a countdown to the next missions reset and, for mini
 * missions, their progress. The play button's text and action depend on the state. A single
 * CountDownTimer field is shared: it is replaced on each show and cancelled when the panel is
 * hidden or detached.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.model.MiniMissions
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_mini_missions_finished_game_dialog.view.*
import app.util.AvatarImages
import app.util.DateUtils
import java.util.Locale

class MiniMissionsFinishedGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View
    /**
     * Only set once the panel is first shown, which is why the timer code checks isInitialized
     * before touching it.
     */
    lateinit var countDownTimer: CountDownTimer

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_mini_missions_finished_game_dialog, this)
        setWidgets()
    }

    private fun cancelTimer() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

    private fun startTimer(textView: TextView, timeToEnd: String) {
        // Cancelling the old timer first keeps a single timer writing to the text view when the
        // panel is refreshed.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        // The total time is the seconds until the reset timestamp times 1000, with a tick every
        // second.
        countDownTimer = object : CountDownTimer(DateUtils.getSecondsUntil(timeToEnd) * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,723,000 ms gives hours 1, minutes 2 and seconds 3, shown as
                // 01:02:03. Hours are taken modulo 24, so 25 hours (90,000,000 ms) shows as
                // 01:00:00.
                val seconds = (millisUntilFinished / 1000).toInt() % 60
                val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()
                val hours = (millisUntilFinished / (1000 * 60 * 60) % 24).toInt()
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                val countDownSeconds = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
                textView.text = countDownSeconds
            }

            override fun onFinish() {

            }
        }
        countDownTimer.start()
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController) {
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            // The state only matters once questGameObjects.isFinished is true; otherwise the panel
            // stays hidden and its timer is stopped.
            if (gameLiveData.questGameObjects.isFinished) {
                when (it) {
                    GameLiveData.State.PAUSED -> {
                        visibility = View.VISIBLE
                        setData(gameLiveData)
                        playBtn.text = context.getString(R.string.text_continue)
                        playBtn.setOnClickListener {
                            gameController.continueGame()
                        }
                    }
                    GameLiveData.State.LOADED -> {
                        visibility = View.VISIBLE
                        setData(gameLiveData)
                        // A positive gameplays count means the game has been played before, so the
                        // button restarts it; a count of zero starts a first play.
                        if (gameLiveData.gameplays > 0) {
                            playBtn.text = context.getString(R.string.text_play_again)
                            playBtn.setOnClickListener { gameController.restart() }
                        } else {
                            playBtn.text = context.getString(R.string.text_play)
                            playBtn.setOnClickListener { gameController.play() }
                        }
                    }
                    GameLiveData.State.GAME_OVER_FAILED -> {
                        visibility = View.VISIBLE
                        setData(gameLiveData)
                        playBtn.text = context.getString(R.string.text_play_again)
                        playBtn.setOnClickListener { gameController.restart() }
                    }
                    else -> {
                        visibility = View.GONE
                        cancelTimer()
                    }
                }
            } else {
                visibility = View.GONE
                cancelTimer()
            }
        })
    }

    private fun setData(gameLiveData: GameLiveData) {
        // Html.fromHtml turns any markup in the formatted score string into styled text.
        subtitle.text = Html.fromHtml(context.getString(
                R.string.text_your_highscore_x_pts,
                gameLiveData.game.myScore
        ))
        AvatarImages.loadImageWithPlaceholder(context, missionImage, gameLiveData.game.image, R.drawable.ic_game_placeholder)
        startTimer(newMissionsTime, gameLiveData.questGameObjects.nextMissionsResetTimestamp)

        // The mini-mission section appears only for mini missions, and its progress views are
        // built into miniMissionProgressLayout.
        if (gameLiveData.questGameObjects.isMiniMission()) {
            miniMissionLayout.visibility = View.VISIBLE
            MiniMissions.createProgress(context, miniMissionProgressLayout, gameLiveData.questGameObjects.miniMissions)
        } else {
            miniMissionLayout.visibility = View.GONE
        }

    }

    /**
     * Cancelling here stops ticks from updating a view that is no longer on screen.
     */
    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    private fun setWidgets() {
        // Adds the button press effect once, at inflation; the click actions are set later by
        // setData.
        playBtn.setOnTouchListener(PressEffectListener(playBtn, PressEffectListener.Type.BUTTON))
    }
}
