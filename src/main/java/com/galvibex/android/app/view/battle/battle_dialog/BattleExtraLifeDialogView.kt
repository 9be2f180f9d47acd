/*
 * Shows the extra-life offer while the battle is in the EXTRA_LIFE state and hides it in any other
 * state. setData observes stateLiveData and refreshes the score, avatar and winner prize each time
 * the dialog opens. It also wires the buy and close buttons. The closing flag lets a close tap
 * reach the controller once per showing and is reset on each EXTRA_LIFE state.
 */
package com.galvibex.android.app.view.battle.battle_dialog

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.game_dialog.GameDialogView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import kotlinx.android.synthetic.main.layout_battle_extra_life_dialog.view.*

class BattleExtraLifeDialogView(
    context: Context,
    attrs: AttributeSet?
) :
    GameDialogView(context, attrs) {

    lateinit var root: View

    lateinit var battleController: BattleController

    private var closing = false

    init {
        root = View.inflate(context, R.layout.layout_battle_extra_life_dialog, this)
        setWidgets()
    }

    private fun setWidgets() {
        getExtraLifeBtn.setOnTouchListener(PressEffectListener(getExtraLifeBtn, PressEffectListener.Type.BUTTON))
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        battleLiveData: BattleCountDownLiveData,
        battleController: BattleController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        this.battleController = battleController

        battleLiveData.stateLiveData.observe(viewLifecycleOwner) { battleState ->
            if (battleState == BattleCountDownLiveData.BattleState.EXTRA_LIFE) {
                showDialog()
                setData(battleLiveData)
                // let the close button react again for this dialog
                closing = false
            } else {
                hideDialog()
            }
        }
        getExtraLifeBtn.setOnClickListener {
            // The price is read from remote config at tap time, falling back to 1 gem.
            screenControllerInterface.buyExtraLife(RemoteConfig.getInt("extra_life_set_price_in_gems", 1))
        }
        closeBtn.setOnClickListener {
            // Further taps are ignored until the dialog is shown again, so getExtraLife(false) is
            // called at most once per showing.
            if (!closing) {
                closing = true
                battleController.getExtraLife(false)
            }
        }
        // The label is set once per setData call, while the buy handler reads the value again on
        // each tap.
        gemsPrice.text = RemoteConfig.getInt("extra_life_set_price_in_gems", 1).toString()
    }

    private fun setData(battleLiveData: BattleCountDownLiveData) {
        // The resource string is parsed as HTML, so its markup is rendered around the current
        // value of the score live data.
        subtitle.text = Html.fromHtml(context!!.getString(R.string.text_you_scored_x_points, battleLiveData.score.value))
        AvatarImages.loadImageWithPlaceholder(context, avatar, Profile.getLoggedInUser().photo, R.drawable.ic_avatar_placeholder)
        firstPrize.text = battleLiveData.battle.rewardForWinner.tickets.toString()

    }

}
