package com.galvibex.android.app.view.game

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.galvibex.android.app.utility.game.GameLiveData

/**
 * Shows a game's on-screen controllers only while a game with a game pad (gamepadId other than 0)
 * is loaded or running; in every other state, and for games without a pad, they are hidden and the
 * game content keeps the room.
 */
fun createStateObserver(gameLiveData: GameLiveData, controllersView: View, gameContentLayout: LinearLayout) =
    Observer<GameLiveData.State> { state ->
        val show = (state == GameLiveData.State.LOADED || state == GameLiveData.State.STARTED) &&
            gameLiveData.game.gamepadId != 0
        controllersView.visibility = if (show) View.VISIBLE else View.GONE
        gameContentLayout.requestLayout()
    }
