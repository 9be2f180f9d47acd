/*
 * Hosts the battle's dialog layer and passes the battle data, controller and screen callbacks on
 * to the extra-life dialog it contains. setData must run after inflation. Unlike the bottom
 * dialogs view, it adds no state observer of its own.
 */
package com.galvibex.android.app.view.battle.battle_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_battle_dialogs.view.*

class BattleDialogsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var root: View

    lateinit var battleLiveData: BattleCountDownLiveData

    init {
        root = View.inflate(context, R.layout.layout_battle_dialogs, this)
        setWidgets()
    }

    private fun setWidgets() {
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        battleLiveData: BattleCountDownLiveData,
        battleController: BattleController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        this.battleLiveData = battleLiveData

        // All four arguments go straight to the extra-life dialog, which observes the battle state
        // itself.
        extraLifeDialogView.setData(viewLifecycleOwner, battleLiveData, battleController, screenControllerInterface)
    }

}
