/*
 * Shows the downloading dialog while a game is being fetched or loaded. It observes the game state
 * and appears for DOWNLOADING_GAME, LOADING_GAME and DOWNLOADING_GAME_SUCCESS, and it is hidden
 * for every other state. Each visible state refreshes the mission title and image from
 * questGameObjects, while the hint is chosen at random only once. A second observer copies the
 * download percentage into the progress bar. The layout is inflated during construction, so every
 * findViewById lookup depends on that having run before setData is called.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameLiveData
import java.util.Random

class DownloadingGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {

    // Set once a random hint has been shown, so it is not replaced on later updates
    var set = false

    /**
     * Holds the inflated layout, which is attached to this view because this is passed as the
     * parent.
     */
    lateinit var root: View

    init {
        init()
    }

    private fun setTexts(gameLiveData: GameLiveData) {
        gameLiveData.questGameObjects.setTitle(
            findViewById(R.id.title),
            gameLiveData.playTime.value!!.toInt(),
            gameLiveData.score.value!!.toInt(),
            context,
            false
        )
        gameLiveData.questGameObjects.setImage(findViewById(R.id.missionImage), context)
        // The title and image are refreshed on every state change, but once a hint is shown it
        // stays for the life of this view.
        if (set) return
        set = true
        findViewById<TextView>(R.id.hint).text = context.getString(
            when (Random().nextInt(16)) {
                0 -> R.string.text_game_hint_1
                1 -> R.string.text_game_hint_2
                2 -> R.string.text_game_hint_3
                3 -> R.string.text_game_hint_4
                4 -> R.string.text_game_hint_5
                5 -> R.string.text_game_hint_6
                6 -> R.string.text_game_hint_7
                7 -> R.string.text_game_hint_8
                8 -> R.string.text_game_hint_9
                9 -> R.string.text_game_hint_10
                10 -> R.string.text_game_hint_11
                11 -> R.string.text_game_hint_12
                12 -> R.string.text_game_hint_13
                13 -> R.string.text_game_hint_14
                14 -> R.string.text_game_hint_15
                else -> R.string.text_game_hint_16
            }
        )
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData) {
        gameLiveData.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                GameLiveData.State.DOWNLOADING_GAME_SUCCESS,
                GameLiveData.State.LOADING_GAME,
                GameLiveData.State.DOWNLOADING_GAME -> {
                    visibility = View.VISIBLE
                    setTexts(gameLiveData)
                }
                else ->
                    visibility = View.GONE
            }
        }
        // Each emitted percentage is written straight to the progress bar, and the bar clamps any
        // value outside its own range.
        gameLiveData.downloadingGamePercentage.observe(viewLifecycleOwner) { percentage ->
            findViewById<ProgressBar>(R.id.progress).progress = percentage
        }
    }

    private fun init() {
        root = inflate(context, R.layout.layout_downloading_game_dialog, this)
    }

}
