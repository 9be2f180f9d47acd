/*
 * Shows a quest-completed dialog when the game state becomes GAME_OVER_SUCCESS, and hides it for
 * any other state. The public setData must be called first to attach the observers. Each success
 * state then refills the reward box, the rewarded-video buttons, the titles and the mission images
 * from the quest objects. The ticket count in ticketsReward is shared across the claim flow:
 * claimed either multiplies it or claims it directly. startTicketsAnimation then flies the tickets
 * into the balance view and loads the next quest four seconds later.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.MiniMissions
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView

import kotlinx.android.synthetic.main.layout_quest_completed_game_dialog.view.*

import kotlin.math.roundToInt

import com.galvibex.android.app.animation.TicketAnimator

import app.util.AppUtils
import app.util.AvatarImages

class QuestCompletedGameDialogView : GameDialogView, RewardBoxView.Callback, RewardedVideoButtonsView.Callback {

    lateinit var gameLiveData: GameLiveData

    lateinit var gameController: GameController

    var ticketsReward = 0
    var disabledButton = MutableLiveData<Boolean>()
    lateinit var root: View
    /**
     * Records whether the last claim was multiplied; startTicketsAnimation reads it to choose
     * where the ticket animation starts.
     */
    private var doubled = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        init()
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_quest_completed_game_dialog, this)
        setWidgets()
    }

    private fun multiplyTickets(multiplier: Float){
        // Example: 15 tickets with multiplier 2.0 become 30; 5 tickets with 1.5 give 7.5, which
        // rounds to 8.
        ticketsReward = (ticketsReward * multiplier).roundToInt()
        rewardBox.doubleTickets(multiplier)
    }

    override fun claimed(multiplier: Float, doubled: Boolean) {
        this.doubled = doubled
        // A doubled claim only multiplies the stored count and the box's tickets; a plain claim
        // goes straight to the reward box's claimTickets.
        if(doubled)
            multiplyTickets(multiplier)
        else justClaim()
    }

    fun setData(viewLifecycleOwner: LifecycleOwner,
                gameLiveData: GameLiveData,
                gameController: GameController) {
        this.gameLiveData = gameLiveData

        disabledButton.observe(viewLifecycleOwner, Observer { disabledButton: Boolean ->
            rewardedVideoButtonsView.disabledButtons(disabledButton)
        })

        // Every GAME_OVER_SUCCESS emission reruns the private setData, so the sound, reward and
        // views are set up again each time.
        gameLiveData.state.observe(viewLifecycleOwner, { value ->
            if (value == GameLiveData.State.GAME_OVER_SUCCESS) {
                showDialog()
                setData(gameLiveData, gameController)
            } else {
                hideDialog()
            }
        })
        // The buttons start enabled once the observers are attached.
        disabledButton.postValue(false)
    }

    override fun startTicketsAnimation(startPosition: IntArray){
        // Plain claims animate from the claim button's icon; doubled claims use the position
        // passed in by the caller.
        val position = if(!doubled) rewardedVideoButtonsView.getClaimIconPosition()
                        else startPosition

        TicketAnimator.animateTickets(position,
                viewUserBalance.getTicketImage(),
                lottieView,
                context,
                ticketsReward)
        // Adds the possibly multiplied reward to the shown balance.
        viewUserBalance.increaseTicket(ticketsReward);
        // Uses the gameController stored by the private setData, so a success state must have been
        // observed before this runs.
        Handler().postDelayed({ gameController.loadNextQuest() }, 4000)
    }

    private fun setData(gameLiveData: GameLiveData, gameController: GameController) {
        AppUtils.playSound(context, R.raw.sound_mission_complete)
        disabledButton.postValue(false)
        // Resets the count from the quest objects each time, discarding any earlier
        // multiplication.
        ticketsReward = gameLiveData.questGameObjects.ticketReward
        this.gameController = gameController
        rewardedVideoButtonsView.setData(this,
                ticketsReward,
                if(gameLiveData.questGameObjects.isMiniMission()) AdSaveActionRpcRequest.AD_MINI_MISSION else AdSaveActionRpcRequest.AD_QUEST,
                true,
                object: RewardedVideoButtonsView.LuckyMultiplierCallback {
                    override fun actualReward(reward: Int) {
                        rewardBox.setTicketsCount(reward);
                    }

                })

        // playTime and score are force-unwrapped, so a null value here throws
        // NullPointerException.
        gameLiveData.questGameObjects.setTitle(title, gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, true)
        gameLiveData.questGameObjects.setSubtitle(subtitle, gameLiveData.game.myScore, gameLiveData.playTime.value!!, gameLiveData.score.value!!, context, false)
        rewardBox.setData(this, ticketsReward, 0, true, 0.0, Level.getMultiplierForLevel(
            Profile.getLoggedInUser().level), false)
        if (gameLiveData.questGameObjects.isMiniMission()) {
            rewardBox.setTitle(context.getString(R.string.text_mission_x_reward, gameLiveData.questGameObjects.miniMission.level))
        } else {
            rewardBox.setTitle(context.getString(R.string.text_your_reward))
        }
        if (gameLiveData.questGameObjects.isMiniMission()) {
            gameLiveData.questGameObjects.miniMission.achieved = true
            miniMissionLayout.visibility = View.VISIBLE
            MiniMissions.createProgress(context, miniMissionProgressLayout, gameLiveData.questGameObjects.miniMissions)
        } else {
            miniMissionLayout.visibility = View.GONE
        }
        if (gameLiveData.questGameObjects.isMiniMission()) {
            layoutMiniMissionImage.visibility = View.VISIBLE
            layoutQuestImage.visibility = View.GONE
            AvatarImages.loadImageUrl(context, miniMissionImage, gameLiveData.game.image)
        } else {
            layoutMiniMissionImage.visibility = View.GONE
            layoutQuestImage.visibility = View.VISIBLE
            gameLiveData.questGameObjects.setImage(missionImage, context)
        }
        viewUserBalance.refresh()
        // After refresh, the shown balance is lowered by the base reward, so the later
        // increaseTicket adds the reward back on top of it.
        viewUserBalance.editTickets(gameLiveData.questGameObjects.ticketReward * -1)
        // Tells the reward box its move-in has ended 200 ms after setup.
        Handler().postDelayed({rewardBox.moveInEnded()}, 200)
    }

    private fun setWidgets() {
        // Grayscale is applied once, when the layout is inflated.
        AppUtils.setGrayscale(true, missionImage)
    }

    fun justClaim(){
        rewardBox.claimTickets()
    }

    override fun rewardAnimationEnd() {
    }

    override fun startCashAnimation(startPosition: IntArray) {
    }

}
