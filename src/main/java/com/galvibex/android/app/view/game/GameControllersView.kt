/*
 * Inflates the on-screen game controls and routes button presses and releases to the game
 * controller. setData must run before any button event, since it supplies the controller and live
 * data. It also registers a state observer built by createStateObserver from the live data, this
 * view and the content layout.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.Button2D

class GameControllersView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var SCREEN_DIMENS: IntArray? = AppUtils.getScreenSizePixels()

    private val mButton2DCallback: Button2D.Callback
    lateinit var root: View

    init {
        init()
        // event 0 is a button press, event 1 a button release
        mButton2DCallback = Button2D.Callback { event, buttonName ->
            when (event) {
                // Event codes other than 0 and 1 fall through the when and are ignored; the
                // lateinit controller is read only when an event arrives, so an event before
                // setData throws.
                0 -> gameController.sendDownEvent(buttonName)
                1 -> gameController.sendUpEvent(buttonName)
            }
        }
    }

    lateinit var gameLiveData: GameLiveData
    lateinit var gameController: GameController

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData ,
                gameController: GameController, gameContentLayout: LinearLayout) {
        this.gameLiveData = gameLiveData
        this.gameController = gameController

        gameLiveData.state.observe(viewLifecycleOwner, createStateObserver(gameLiveData, this, gameContentLayout))
    }

    private fun init() {
        root = inflate(context, R.layout.layout_game_controllers, this)
    }
}
