/*
 * Loading overlay that is visible only while the observed game state is GAME_OVER_LOADING. It
 * bypasses the showDialog and hideDialog helpers of GameDialogView and sets visibility directly,
 * so it appears and vanishes without animation.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.LoadingView

class GameOverLoadingGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    lateinit var root: View

    init {
        init()
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_over_loading_dialog, this)
        setWidgets()
    }

    private fun setWidgets() {
        // The loading indicator is given the white color resource once, at inflation.
        findViewById<LoadingView>(R.id.loadingView).setColor(R.color.white)
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData) {
        gameLiveData.state.observe(viewLifecycleOwner, Observer { state ->
            if (state == GameLiveData.State.GAME_OVER_LOADING) {
                setVisibility(View.VISIBLE)
            } else {
                setVisibility(View.GONE)
            }
        })
    }

}
