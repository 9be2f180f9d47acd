/*
 * Keeps a full-screen overlay and the game cover behind the battle's bottom dialogs, with their
 * visibility driven by the battle state. The host calls setData after inflation. setData passes
 * the data and controller to the pre-battle view, then observes stateLiveData so that each state
 * sets the cover and overlay visibility together.
 */
package com.galvibex.android.app.view.battle.battle_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.battle.data.BattleCountDownLiveData
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import kotlinx.android.synthetic.main.layout_battle_bottom_dialogs.view.*

class BattleBottomDialogsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var root: View

    lateinit var battleLiveData: BattleCountDownLiveData

    init {
        // Inflating with this as the parent attaches the layout directly, so the synthetic view
        // references used below resolve inside this view.
        root = View.inflate(context, R.layout.layout_battle_bottom_dialogs, this)
        setWidgets()
    }

    private fun setWidgets() {
        // swallow clicks so they don't reach the views underneath
        overlayLayout.setOnClickListener { }
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        battleLiveData: BattleCountDownLiveData,
        battleController: BattleController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        this.battleLiveData = battleLiveData

        beforeBattleView.setData(viewLifecycleOwner, battleLiveData, battleController)

        battleLiveData.stateLiveData.observe(viewLifecycleOwner) { battleState ->
            when (battleState) {
                // While the game downloads, the cover is loaded with a placeholder and both views
                // are shown, so the overlay blocks touches during the load.
                BattleCountDownLiveData.BattleState.DOWNLOADING_GAME -> {
                    AvatarImages.loadImageWithPlaceholder(
                        context,
                        gameCover,
                        battleLiveData.game.image,
                        R.drawable.ic_game_placeholder
                    )
                    gameCover.visibility = View.VISIBLE
                    overlayLayout.visibility = View.VISIBLE
                }
                // On failure, the cover loaded in the download state stays on screen and no image
                // is loaded again.
                BattleCountDownLiveData.BattleState.DOWNLOADING_GAME_FAILED -> {
                    gameCover.visibility = View.VISIBLE
                    overlayLayout.visibility = View.VISIBLE
                }
                // STARTED is the only state that hides both views, which lets touches reach the
                // views underneath.
                BattleCountDownLiveData.BattleState.STARTED -> {
                    gameCover.visibility = View.GONE
                    overlayLayout.visibility = View.GONE
                }
                else -> {
                    gameCover.visibility = View.GONE
                    overlayLayout.visibility = View.VISIBLE
                }
            }
        }
    }

}
