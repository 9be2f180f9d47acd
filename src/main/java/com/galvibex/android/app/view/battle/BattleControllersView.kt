/*
 * Hosts the shared game-controller layout on the battle screen and shows or hides it as the
 * battle's state changes. battleLiveData and battleController are lateinit, so setData must run
 * before either is read.
 */
package com.galvibex.android.app.view.battle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.view.game.createStateObserver

/**
 * The battle screen's on-screen controllers: shown like the game screen's (GameControllersView)
 * while a battle game with a game pad runs.
 */
class BattleControllersView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var root: View
    lateinit var battleLiveData: BattleCountDownLiveData
    lateinit var battleController: BattleController

    init {
        root = inflate(context, R.layout.layout_game_controllers, this)
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData,
                battleController: BattleController, gameContentLayout: LinearLayout) {
        this.battleLiveData = battleLiveData
        this.battleController = battleController
        // The observer follows the view's lifecycle owner and applies the LOADED/STARTED and
        // gamepadId rules of createStateObserver. Calling setData again adds a second observer
        // rather than replacing the first.
        battleLiveData.state.observe(viewLifecycleOwner, createStateObserver(battleLiveData, this, gameContentLayout))
    }
}
