/*
 * Shows a pending repetitive-gameplay reward as a banner that slides down after the game state
 * becomes GAME_OVER_FAILED or LOADED, flies ticket icons into the balance view and slides back up
 * after four seconds. The reward must be set through setData(reward) before that state event
 * fires, or nothing is shown. The double button registers two forever-observers on the session
 * helper and requests a rewarded ad. Doubling happens once both the grant flag and the resumed
 * flag are true, whichever of the two events comes first, and the observers are removed on
 * doubling and on detach.
 */
package com.galvibex.android.app.view.game

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.RepetitiveGameplay
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_repetitive_gameplays_reward_view.view.*
import app.ads.AdManager.AdEvent
import app.util.AppUtils
import app.util.PrefsStore
import com.galvibex.android.app.animation.TicketAnimator

class RepetitiveGameplaysRewardView(context: Context, attrs: AttributeSet?):FrameLayout(context, attrs) {
    init {
        init()
    }

    lateinit var root: View
    var pendingRepetitiveGamplayReward: RepetitiveGameplay?= null
    private var tickets: Int = 0
    private var doubled: Boolean = false
    private var isRewardedVideoComplete: Boolean = false
    /**
     * False only while an ad is on screen; hideIt does nothing then, so the banner stays up behind
     * the ad.
     */
    private var resumed: Boolean = true

    /**
     * On CLOSED, doubles at once if the grant already arrived, otherwise schedules a hide in 4000
     * ms without doubling; a grant that arrives later still doubles through adCompleteObserver
     * because resumed is now true.
     */
    var adObserver: Observer<AdEvent> = Observer {
        if (it == AdEvent.CLOSED) {
            resumed = true
            if (isRewardedVideoComplete) {
                doubleIt()
            } else {
                Handler().postDelayed({
                    hideIt()
                }, 4000)
            }
        }
    }

    /**
     * The grant may arrive before the ad closes, so doubling waits for resumed to make the effect
     * play after the ad.
     */
    var adCompleteObserver: Observer<Boolean> = Observer {
        if (it) {
            isRewardedVideoComplete = true
            if (resumed) {
                doubleIt()
            }
        }
    }

    private fun checkAndShowReward(screenControllerInterface: ScreenControllerInterface) {
        val reward = pendingRepetitiveGamplayReward ?: return
        // For a reward of 10 tickets, the balance is refreshed and then lowered by 10, and
        // showAnimation adds the 10 back as the icons fly in.
        tickets = reward.reward!!.tickets
        doubled  = false
        screenControllerInterface.reloadRepetiveGamplay()
        visibility = View.VISIBLE
        userBalanceView.refresh()
        userBalanceView.editTickets(tickets * -1 )
        expReward.text = pendingRepetitiveGamplayReward!!.reward!!.xp.toString()
        ticketReward.text = tickets.toString()
        val animationSlideDown: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_down_reward)
        animationSlideDown.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                showAnimation()
            }
        })
        startAnimation(animationSlideDown)
        // Queued hides run hideIt, which returns early if the double button has set resumed to
        // false by then.
        Handler().postDelayed({
            hideIt()
        }, 4000)
        // Cleared so a later LOADED or GAME_OVER_FAILED event does not show the same reward again.
        pendingRepetitiveGamplayReward = null
    }

    /**
     * With 10 tickets the label reads "2×10" and showAnimation adds another 10, so the displayed
     * balance gains 20 in total. Removing the observers stops later ad events from doubling twice.
     */
    private fun doubleIt() {
        doubled  = true
        AppController.userSessionHelper!!.events.removeObserver(adObserver)
        AppController.userSessionHelper!!.rewardGranted.removeObserver(adCompleteObserver)
        ticketReward.text = "2×$tickets"
        AppUtils.playSound(context, R.raw.sound_double_reward)
        showAnimation()
        Handler().postDelayed({
            hideIt()
        }, 4000)
    }

    private fun hideIt() {
        if (!resumed) return
        val animationSlideUp: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_up_reward)
        animationSlideUp.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                visibility  = View.GONE
            }
        })
        startAnimation(animationSlideUp)
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_repetitive_gameplays_reward_view, this)
        setWidgets()
    }

    private fun setWidgets() {
        doubleItBtn.setOnTouchListener(PressEffectListener(doubleItBtn, PressEffectListener.Type.BUTTON))
        doubleItBtn.setOnClickListener {
            // Once doubled, further presses are ignored.
            if (doubled) return@setOnClickListener
            // Reset so only a grant that comes after this press can trigger doubling.
            isRewardedVideoComplete = false
            AppController.userSessionHelper!!.events.observeForever(adObserver)
            AppController.userSessionHelper!!.rewardGranted.observeForever(adCompleteObserver)
            // Set before showAd so hides already queued by checkAndShowReward are skipped while
            // the ad runs.
            resumed = false
            AppController.userSessionHelper!!.showAd(AdSaveActionRpcRequest.Companion.DataModel(
                null,
                null,
                AdSaveActionRpcRequest.AD_ACTION_DOUBLE,
                AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                AdSaveActionRpcRequest.AD_REPETITIVE_GAMEPLAY,
                AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                tickets,
                1f,
                false
            ))
        }
        // Top padding equals the stored notch height, keeping the content below a display cutout.
        contentLayout.setPadding(0, PrefsStore.getIntPref("notch_height"),0,0)
    }

    private fun showAnimation() {
        var calculatedFlyingItemsLocation = userBalanceView.ticketsImageLocation
        // Start and end points are both shifted up by half the screen height, so the two share one
        // reference for TicketAnimator.
        calculatedFlyingItemsLocation[1] -= (AppUtils.getScreenHeight() * .5).toInt()
        val defaultImagePlace = IntArray(2)
        startAnimationPosition.getLocationInWindow(defaultImagePlace)
        // The x coordinate becomes the horizontal centre of startAnimationPosition, while y stays
        // at its top edge.
        defaultImagePlace[0] = defaultImagePlace[0] + startAnimationPosition.width/ 2
        defaultImagePlace[1] -= (AppUtils.getScreenHeight() * .5).toInt()
        userBalanceView.increaseTicket(tickets)
        TicketAnimator.animate(context, tickets, defaultImagePlace, calculatedFlyingItemsLocation, lottieView)
    }

    override fun onDetachedFromWindow() {
        // Safe calls are used because the helper may be null here.
        AppController.userSessionHelper?.events?.removeObserver(adObserver)
        AppController.userSessionHelper?.rewardGranted?.removeObserver(adCompleteObserver)
        super.onDetachedFromWindow()
    }

    fun setData(pendingRepetitiveGamplayReward: RepetitiveGameplay) {
        this.pendingRepetitiveGamplayReward = pendingRepetitiveGamplayReward
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, screenControllerInterface: ScreenControllerInterface) {
        // Shows the reward 2000 ms after a failed game or 1000 ms after loading; whichever delayed
        // call runs first consumes the pending reward.
        gameLiveData.state.observe(viewLifecycleOwner, {
            when(it) {
                GameLiveData.State.GAME_OVER_FAILED -> {
                    Handler().postDelayed({
                        checkAndShowReward(screenControllerInterface)
                    }, 2000)
                }
                GameLiveData.State.LOADED -> {
                    Handler().postDelayed({
                        checkAndShowReward(screenControllerInterface)
                    }, 1000)
                }
                else -> {}
            }
        })
    }

    lateinit var gameLiveData: GameLiveData

}
