/*
 * Shows the mission-success dialog: the ticket reward, the difficulty, a row of rewarded-video
 * buttons and the user's balance bar. setData stores the mission and screen controller and passes
 * this view to RewardedVideoButtonsView as its callback; the row then calls claimed. A plain claim
 * animates the tickets from the row's claim icon. A doubled claim first multiplies the stored
 * reward and starts the animation from the tickets icon. In both cases the balance is raised and
 * the game closes 4000 ms later.
 */
package com.galvibex.android.app.view.game.dialogs

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.MissionDifficultyView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.game.game_dialog.GameDialogView

import com.galvibex.android.app.animation.TicketAnimator

import app.util.AppUtils
import app.util.FirebaseEvents

import kotlin.math.roundToInt

class GameOverSuccessDialogFragment(context: Context, attrs: AttributeSet?) :
    GameDialogView(context, attrs), RewardedVideoButtonsView.Callback {
    lateinit var root: View
    /**
     * Nullable, so the delayed close does nothing if setData never ran.
     */
    var screenControllerInterface: ScreenControllerInterface? = null
    /**
     * A placeholder until setData replaces it with the caller's mission. multiplyTickets then
     * writes into that same object's reward, so the caller's mission also sees the new count.
     */
    var mission = LevelMission()

    init {
        init()
    }

    override fun claimed(multiplier: Float, doubled: Boolean) {
        // Level-reached is logged only for the last mission, whichever kind of claim follows.
        if (mission.isLastMission) {
            FirebaseEvents.logLevelReached(context)
        }
        if (doubled) {
            multiplyTickets(multiplier)
        } else {
            startTicketsAnimation(
                findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).claimIconPosition
            )
        }
    }

    fun setData(mission: LevelMission, screenControllerInterface: ScreenControllerInterface) {
        this.mission = mission
        this.screenControllerInterface = screenControllerInterface

        findViewById<TextView>(R.id.tickets).text =
            AppUtils.formatNumberShort(mission.reward.tickets)

        findViewById<MissionDifficultyView>(R.id.missionDifficultyView).setDifficulty(mission.difficultyLevel)

        findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
            .setData(
                this,
                mission.reward.tickets,
                AdSaveActionRpcRequest.AD_PLACE_LEVEL_MISSION_REWARD,
                true,
                object : RewardedVideoButtonsView.LuckyMultiplierCallback {
                    // Shows the reward value the row reports without changing
                    // mission.reward.tickets. The animation and the balance increase still use
                    // that unchanged value.
                    override fun actualReward(reward: Int) {
                        findViewById<TextView>(R.id.tickets).text =
                            AppUtils.formatNumberShort(reward)
                    }
                }
            )
        findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
            .disabledButtons(false)
    }


    fun startTicketsAnimation(claimIconPosition: IntArray) {
        TicketAnimator.animate(
                claimIconPosition,
                findViewById<UserBalanceActionBar>(R.id.viewUserBalance).getTicketImage(),
                findViewById<LottieAnimationView>(R.id.lottieView),
                context,
                mission.reward.tickets
        )
        findViewById<UserBalanceActionBar>(R.id.viewUserBalance).increaseTicket(mission.reward.tickets)
        // Closes the game through the controller 4000 ms later, if a controller was set.
        Handler().postDelayed({screenControllerInterface?.closeGame()},4000)
    }

    private fun multiplyTickets(multiplier: Float) {
        // For example, 15 tickets with a multiplier of 1.5 gives 22.5, which roundToInt turns into
        // 23.
        mission.reward.tickets = (multiplier * mission.reward.tickets).roundToInt()
        findViewById<TextView>(R.id.tickets).text =
            AppUtils.formatNumberShort(mission.reward.tickets)
        val claimIconPosition = IntArray(2)
        findViewById<ImageView>(R.id.ticketsIcon).getLocationInWindow(claimIconPosition)
        // Moves the start point up by half the screen height in window coordinates. On a
        // 1920-pixel screen, a y of 1500 becomes 540.
        claimIconPosition[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
        startTicketsAnimation(claimIconPosition)
    }

        private fun init() {
        val root = inflate(context, R.layout.layout_dialog_game_over_success, this)
        this.root = root
    }

    fun refreshUserBalance() {
        findViewById<UserBalanceActionBar>(R.id.viewUserBalance).refresh()
    }


}
