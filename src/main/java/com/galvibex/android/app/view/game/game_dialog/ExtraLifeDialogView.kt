/*
 * Shows an extra-life offer when the game enters the EXTRA_LIFE state and hides it in any other
 * state. Construction inflates the layout and adds press effects. setData must then be called to
 * attach the LiveData observers and click handlers, and gameController stays uninitialized until
 * it is. While shown, the state observer fills in the mission details, and the quest-progress
 * observer drives the progress bar. The buy button asks the screen controller to purchase at the
 * configured gem price, and the close button declines through the game controller.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AvatarImages
import com.galvibex.android.app.config.RemoteConfig

class ExtraLifeDialogView(context: Context, attrs: AttributeSet?) :
    GameDialogView(context, attrs) {

    lateinit var root: View
    lateinit var gameController: GameController
    /**
     * Set by the first close tap and cleared each time EXTRA_LIFE shows the dialog again, so
     * getExtraLife(false) runs at most once per showing.
     */
    private var closing = false

    init {
        init()
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_extra_life_dialog, this)

        setWidgets()
    }

    /**
     * Only touch feedback is attached here; the click actions that need the controllers are set in
     * setData.
     */
    private fun setWidgets() {
        root.findViewById<FrameLayout>(R.id.getExtraLifeBtn).setOnTouchListener(
            PressEffectListener(root.findViewById<FrameLayout>(R.id.getExtraLifeBtn), PressEffectListener.Type.BUTTON))
        root.findViewById<TextView>(R.id.closeBtn).setOnTouchListener(
            PressEffectListener(root.findViewById<TextView>(R.id.closeBtn), PressEffectListener.Type.BUTTON))
    }

    fun setData(
        viewLifecycleOwner: LifecycleOwner,
        gameLiveData: GameLiveData,
        gameController: GameController,
        screenControllerInterface: ScreenControllerInterface
    ) {
        this.gameController = gameController

        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            if (it == GameLiveData.State.EXTRA_LIFE) {
                showDialog()
                // The progress panel is hidden on each showing and becomes visible again only when
                // questProgress later emits a nonzero value.
                root.findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
                setData(gameLiveData)
                closing = false
            }
            else {
                hideDialog()
            }
        })

        gameLiveData.questGameObjects.questProgress.observe(viewLifecycleOwner, Observer {
            val progressBar = root.findViewById<ProgressBar>(R.id.progress)
            progressBar.progress = it

            // A progress value of 0 hides the progress panel, and any other value shows it.
            if (it == 0) {
                root.findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
            }
            else {
                root.findViewById<FrameLayout>(R.id.progressView).visibility = View.VISIBLE
            }
        })

        root.findViewById<FrameLayout>(R.id.getExtraLifeBtn).setOnClickListener {
            // The same config key and default also set the gemsPrice label, so the displayed price
            // and the requested price come from one value.
            screenControllerInterface.buyExtraLife(RemoteConfig.getInt("extra_life_set_price_in_gems", 1))
        }

        root.findViewById<TextView>(R.id.closeBtn).setOnClickListener {
            if (!closing) {
                closing = true
                gameController.getExtraLife(false)
            }
        }

        root.findViewById<TextView>(R.id.gemsPrice).text = RemoteConfig.getInt("extra_life_set_price_in_gems", 1).toString()
    }

    private fun setData(gameLiveData: GameLiveData) {
        // The !! operators require playTime and score to already hold values when EXTRA_LIFE is
        // observed; a null in either one throws here.
        gameLiveData.questGameObjects.setTitle(root.findViewById(R.id.title), gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, false)
        gameLiveData.questGameObjects.setSubtitle(root.findViewById(R.id.subtitle), gameLiveData.game.myScore, gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, true)

        AvatarImages.loadImageUrl(context, root.findViewById(R.id.missionImage), gameLiveData.game.image)

        root.findViewById<TextView>(R.id.missionReward).text = gameLiveData.questGameObjects.ticketReward.toString()

        // Mini missions include their level in the reward title, while other quests use the plain
        // reward string.
        if (gameLiveData.questGameObjects.isMiniMission()) {
            root.findViewById<TextView>(R.id.rewardTitle).text = context.getString(R.string.text_mission_x_reward, gameLiveData.questGameObjects.miniMission.level)
        }
        else {
            root.findViewById<TextView>(R.id.rewardTitle).text = context.getString(R.string.text_mission_reward)
        }
    }

    fun refreshUserBalance() {
        root.findViewById<UserBalanceActionBar>(R.id.viewUserBalance).refresh()
    }
}
