/*
 * Shows the failure dialog only while the game state is DOWNLOADING_GAME_FAILED, filling in the
 * mission title and image when it appears. The press effect on the try-again button is attached at
 * construction. The click action, which calls loadGameAgain, is attached in setData, because it
 * needs the GameLiveData.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class DownloadingGameFailedDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {

    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        // The layout must be inflated before setWidgets, because setWidgets looks up the button
        // inside it.
        root = inflate(context, R.layout.layout_downloading_game_failed_dialog, this)
        setWidgets()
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
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData) {
        gameLiveData.state.observe(viewLifecycleOwner) { state ->
            if (state == GameLiveData.State.DOWNLOADING_GAME_FAILED) {
                visibility = View.VISIBLE
                setTexts(gameLiveData)
            } else
                visibility = View.GONE
        }
        // Each call to setData replaces the previous click listener, so only the latest
        // GameLiveData is reloaded.
        findViewById<FrameLayout>(R.id.tryAgainBtn).setOnClickListener {
            gameLiveData.loadGameAgain()
        }
    }

    private fun setWidgets() {
        findViewById<FrameLayout>(R.id.tryAgainBtn).setOnTouchListener(
            PressEffectListener(
                findViewById<FrameLayout>(R.id.tryAgainBtn),
                PressEffectListener.Type.BUTTON
            )
        )
    }
}
