/*
 * Shows a reward dialog whenever the observed game state is EXTRA_REWARD_UNLOCKED, and hides it
 * with an animation for any other state. The public setData registers the observers. Each entry
 * into that state runs the private setData, which fills the reward box, the rewarded-video
 * buttons, the quest images and the balance bar. A claim arrives through claimed, which records
 * whether the reward was doubled and hands the work to the reward box. The startTicketsAnimation
 * callback flies the tickets to the balance bar, raises the bar and later asks the game controller
 * to unlock new quests.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import nl.dionsegijn.konfetti.KonfettiView
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AvatarImages
import app.util.AppUtils

class ExtraRewardUnlockedDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs), RewardedVideoButtonsView.Callback, RewardBoxView.Callback {
    lateinit var root: View
    /**
     * Holds whether the rewarded-video buttons are disabled, and the observer from the public
     * setData forwards each value to those buttons. It is reset with postValue, so the reset
     * reaches observers later on the main thread, not at once.
     */
    var disabledButton: MutableLiveData<Boolean> = MutableLiveData()
    var ticketsReward = 0
    /**
     * Tickets for the completed quests, copied from the game data in the private setData and used
     * by the reward box, the balance-bar changes and the ticket animation.
     */
    private var completedQuestsReward = 0
    /**
     * Assigned only in the private setData, so the delayed unlock in startTicketsAnimation throws
     * if the dialog was never filled before it runs.
     */
    lateinit var gameController: GameController
    /**
     * Set by claimed and read by startTicketsAnimation to choose where the tickets start flying
     * from.
     */
    private var doubled: Boolean = false


    init {
        init()
    }

    override fun rewardAnimationEnd() {
    }

    override fun startTicketsAnimation(startPosition: IntArray) {
        // Without doubling the tickets fly from the claim button instead of the given position
        val cPosition = if (!doubled) {
            findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).claimIconPosition
        } else {
            startPosition
        }
        TicketAnimator.animateTickets(cPosition, findViewById<UserBalanceActionBar>(R.id.viewUserBalance).getTicketImage(), findViewById<LottieAnimationView>(R.id.lottieView), context, completedQuestsReward)
        // The balance bar is raised by completedQuestsReward right away, while the ticket animation is
        // still running.
        findViewById<UserBalanceActionBar>(R.id.viewUserBalance).increaseTicket(completedQuestsReward)

        // The no-argument Handler posts to the calling thread's looper, and new quests are
        // unlocked four seconds after the animation starts.
        Handler().postDelayed({
            gameController.unlockNewQuests()
        }, 4000)
    }

    override fun startCashAnimation(startPosition: IntArray) {

    }

    override fun claimed(multiplier: Float, doubled : Boolean) {
        // Stored before branching because startTicketsAnimation reads it later.
        this.doubled = doubled
        if (doubled){
            doubleTickets(multiplier)
        } else {
            justClaim()
        }
    }

    private fun init() {
        root = inflate(context, R.layout.layout_extra_reward_unlocked_dialog, this)
        setWidgets()
    }

    private fun setWidgets() {
        // All three quest images are made grayscale once, when the view is inflated.
        AppUtils.setGrayscale(true, findViewById<BezelImageView>(R.id.image1))
        AppUtils.setGrayscale(true, findViewById<BezelImageView>(R.id.image2))
        AppUtils.setGrayscale(true, findViewById<BezelImageView>(R.id.image3))
        disabledButton.postValue(false)
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, gameController: GameController) {
        // Each call adds another pair of observers, tied to viewLifecycleOwner.
        gameLiveData.state.observe(viewLifecycleOwner,
                Observer { state ->
                    if (state == GameLiveData.State.EXTRA_REWARD_UNLOCKED) {
                        showDialog()
                        setData(gameLiveData, gameController)
                    } else {
                        hideDialog()
                    }
                })

        disabledButton.observe(viewLifecycleOwner, Observer { disabled ->
            findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).disabledButtons(disabled)

        })
    }

    /**
     * Runs every time the state becomes EXTRA_REWARD_UNLOCKED, so each showing re-reads the
     * rewards from the current quest data and re-enables the buttons.
     */
    private fun setData(gameLiveData: GameLiveData, gameController: GameController) {
        disabledButton.postValue(false)
        ticketsReward = gameLiveData.questGameObjects.ticketReward
        completedQuestsReward = gameLiveData.questGameObjects.completedQuestsReward
        this@ExtraRewardUnlockedDialogView.gameController = gameController

        // The lucky-multiplier callback sends the adjusted reward back, so the reward box shows
        // the new ticket count.
        findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).setData(this, completedQuestsReward, AdSaveActionRpcRequest.MISSION_ALL_DONE, true, object : RewardedVideoButtonsView.LuckyMultiplierCallback {
            override fun actualReward(reward: Int) {
                findViewById<RewardBoxView>(R.id.rewardBox).setTicketsCount(reward)
            }
        })

        // The multiplier comes from the logged-in user's level.
        findViewById<RewardBoxView>(R.id.rewardBox).setData(this, completedQuestsReward, 0, true, 0.0, Level.getMultiplierForLevel(Profile.getLoggedInUser().level), false)
        findViewById<RewardBoxView>(R.id.rewardBox).setTitle(context.getString(R.string.text_your_reward))
        findViewById<UserBalanceActionBar>(R.id.viewUserBalance).refresh()

        // The reward is negated before use, so a reward of 30 is passed as -30.
        // startTicketsAnimation later passes +30 to increaseTicket, so the bar rises by the reward
        // while the tickets fly in.
        findViewById<UserBalanceActionBar>(R.id.viewUserBalance).editTickets(completedQuestsReward * -1)

        // Up to three slots are filled in quest order. With fewer quests the later slots are left
        // untouched; for example, two quests leave image3 as it was.
        if (gameLiveData.questGameObjects.quests.size > 0) {
            AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.image1), gameLiveData.questGameObjects.quests[0].questImageUrl, R.drawable.ic_game_placeholder)
        }
        if (gameLiveData.questGameObjects.quests.size > 1) {
            AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.image2), gameLiveData.questGameObjects.quests[1].questImageUrl, R.drawable.ic_game_placeholder)
        }
        if (gameLiveData.questGameObjects.quests.size > 2) {
            AvatarImages.loadAvatarWithFallback(findViewById<BezelImageView>(R.id.image3), gameLiveData.questGameObjects.quests[2].questImageUrl, R.drawable.ic_game_placeholder)
        }

        // After 200 ms the confetti plays and the reward box is told its move-in has ended.
        // findViewById returns null when the view is not in this hierarchy, and then both steps
        // are skipped.
        Handler().postDelayed({
            if (findViewById<KonfettiView>(R.id.viewKonfetti) != null) {
                AppUtils.showConfetti(findViewById<KonfettiView>(R.id.viewKonfetti), context)
                findViewById<RewardBoxView>(R.id.rewardBox).moveInEnded()
            }
        }, 200)
    }


    private fun doubleTickets(multiplier: Float){
        findViewById<RewardBoxView>(R.id.rewardBox).doubleTickets(multiplier)
    }

    private fun justClaim(){
        findViewById<RewardBoxView>(R.id.rewardBox).claimTickets()
    }

}
