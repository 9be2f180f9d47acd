/*
 * Holds the battle toolbar, pushed down by a stored notch height, and passes the battle data and
 * controllers to its four child panels. Each child observes the data itself to decide when it
 * shows.
 */
package com.galvibex.android.app.view.battle.battle_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import app.util.PrefsStore
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_battle_toolbar.view.*

class BattleToolbarView : FrameLayout {
    lateinit var root: View
    lateinit var battleLiveData: BattleCountDownLiveData

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_battle_toolbar, this)
        setWidgets()
    }

    private fun setWidgets() {
        // The "notch_height" int preference becomes the top margin, so the content sits below a
        // display cutout; the params are reassigned so the change takes effect.
        val params = content.layoutParams as LayoutParams
        params.topMargin = PrefsStore.getIntPref("notch_height")
        content.layoutParams = params
    }

    // Only wires the children; gameplayView takes no screen controller.
    fun setData(viewLifecycleOwner: LifecycleOwner, battleLiveData: BattleCountDownLiveData, battleController: BattleController, screenController: ScreenControllerInterface) {
        this.battleLiveData = battleLiveData

        loadingView.setData(viewLifecycleOwner, battleLiveData, battleController, screenController)
        beforeBattleView.setData(viewLifecycleOwner, battleLiveData, battleController, screenController)
        puasedView.setData(viewLifecycleOwner, battleLiveData, battleController, screenController)
        gameplayView.setData(viewLifecycleOwner, battleLiveData, battleController)
    }
}
