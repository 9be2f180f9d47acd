/*
 * Shows a retry panel when game data fails to download and hides it for every other game state.
 * The constructor inflates the layout and adds the press effect to the retry button. setData must
 * then be called to tie visibility to the state LiveData and to make the button ask the screen
 * controller to reload.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.GameLiveData.State
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_no_internet_game_dialog.view.*

class NoInternetGameDialogView : GameDialogView {

    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Passing this as the parent attaches the inflated layout as a child of this view.
        root = View.inflate(
            context,
            R.layout.layout_no_internet_game_dialog,
            this
        )
        // Must follow inflation, since tryAgainBtn is looked up inside the inflated layout.
        setWidgets()
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        screenControllerInterface: ScreenControllerInterface
    ) {
        // The observer lives only while viewLifecycleOwner is active.
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                State.DOWNLOADING_DATA_FAILED -> {
                    visibility = View.VISIBLE
                }

                else -> visibility = View.GONE
            }
        })

        tryAgainBtn.setOnClickListener {
            screenControllerInterface.reloadGameData()
        }
    }

    private fun setWidgets() {
        tryAgainBtn.setOnTouchListener(PressEffectListener(tryAgainBtn, PressEffectListener.Type.BUTTON))
    }

}
