/*
 * Shows a claim button and a double/multiply button for a ticket reward. The second button plays a
 * rewarded ad; once the reward is granted and the ad has closed, it reports through
 * Callback.claimed with the multiplier and doubled set to true, while the claim button reports
 * with doubled false. setData configures everything and picks either the ad-ready state or a
 * loading state that polls until an ad is ready. Both actions are blocked while disabledButtons is
 * true, which holds from construction until disabledButtons(false) is called. The two observers
 * are registered on the session helper's live data only when an ad is shown, and are removed after
 * doubling or on detach. An optional lucky multiplier view replaces the default factor of 2 with a
 * value read when the button is tapped.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ads.AdManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppPrefs
import app.util.AppUtils
import app.util.FirebaseEvents

class RewardedVideoButtonsView: LinearLayout {

    var disabledAds = false

    interface Callback {
        fun claimed(multiplier: Float, doubled: Boolean)
    }

    private var callback: Callback? = null
    private var tickets = 0
    /**
     * Starts true, so justClaim and showAdForDouble do nothing until disabledButtons(false) is
     * called.
     */
    private var disabledButtons = true
    /**
     * Set false when an ad is shown and true when the ad closes; a granted reward pays out at once
     * only while this is true.
     */
    var resumed: Boolean = true
    var showLuckyMultiplier: Boolean = true
    private var doubleText = ""
    private var doubledText = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_rewarded_video_buttons, this, true)
        setWidget()
    }

    var adCompleteObserver: Observer<Boolean>
    private var isRewardedVideoComplete = false


    var adObserver: Observer<AdManager.AdEvent>
    private var multiplierValue = 2.0f

    init {
        // If the reward arrives after the ad closed, it pays out here; if it arrives while the ad
        // is still open, the CLOSED event below pays out instead.
        adCompleteObserver = Observer { adCompleted ->
            if (adCompleted) {
                isRewardedVideoComplete = true

                if (resumed) {
                    doubleTickets()
                }
            }
        }

        adObserver = Observer { event ->
            when (event) {
                // Paying out only once both the close and the reward have arrived keeps the result
                // from being reported while the ad is still on screen.
                AdManager.AdEvent.CLOSED -> {
                    resumed = true;
                    if (isRewardedVideoComplete) {
                        doubleTickets()
                    }
                }
                else -> {}
            }
        }
    }


    private fun doubleTickets() {
        // Removing both observers first means a later event cannot call doubleTickets again for
        // the same ad.
        AppController.userSessionHelper!!.events.removeObserver(adObserver)
        AppController.userSessionHelper!!.rewardGranted.removeObserver(adCompleteObserver)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setIcon(R.drawable.ic_ok)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setText(doubledText)
        AppUtils.playSound(context, R.raw.sound_double_reward)
        // multiplierValue is 2 unless the lucky multiplier view set a different value on tap.
        callback?.claimed(multiplierValue, true)
        FirebaseEvents.logTicketsMultiplied(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Observers added with observeForever are not tied to any lifecycle, so they are dropped
        // here when the view leaves the window.
        AppController.userSessionHelper?.let {
            it.events.removeObserver(adObserver)
            it.rewardGranted.removeObserver(adCompleteObserver)
        }
    }

    private fun showClaimBtn() {
        // The visibility check keeps a second call from replaying the fade-in.
        if (findViewById<ButtonView>(R.id.claimBtn).visibility != View.VISIBLE) {
            findViewById<ButtonView>(R.id.claimBtn).visibility = View.VISIBLE
            findViewById<ButtonView>(R.id.claimBtn).changeType(ButtonView.Companion.Type.TRANSPARENT)
            findViewById<ButtonView>(R.id.claimBtn).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in))
        }
    }

    fun disabledButtons(disabled: Boolean) {
        disabledButtons = disabled
        if (disabled) {
            findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = View.GONE
        } else {
            findViewById<ShimmerFrameLayout>(R.id.placeholder).startShimmer()
            findViewById<ShimmerFrameLayout>(R.id.placeholder).visibility = View.VISIBLE
        }
        findViewById<ButtonView>(R.id.doubleTicketsBtn).changeType(findViewById<ButtonView>(R.id.doubleTicketsBtn).type)
        // The double button stays disabled while tickets is 0, even when the buttons are enabled.
        findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(if (disabledButtons || tickets == 0) ButtonView.Companion.State.DISABLED else ButtonView.Companion.State.DEFAULT)
        findViewById<ButtonView>(R.id.claimBtn).changeType(findViewById<ButtonView>(R.id.claimBtn).type)
        findViewById<ButtonView>(R.id.claimBtn).changeState(if (disabledButtons) ButtonView.Companion.State.DISABLED else ButtonView.Companion.State.DEFAULT)
    }

    fun justClaim() {
        // The guard and the disable call together make repeated taps report a single claim until
        // the buttons are enabled again.
        if (disabledButtons) return
        disabledButtons(true)
        callback?.claimed(multiplierValue, false)
    }

    private var luckyMultiplierCallback: LuckyMultiplierCallback? = null
    fun setData(callback: Callback, tickets: Int, adPlace: String?, showLuckyMultiplier: Boolean, luckyMultiplierCallback: LuckyMultiplierCallback?) {
        this.tickets = tickets
        // The lucky multiplier is used only when the caller asks for it and AppUtils reports it
        // enabled; otherwise its callback is dropped.
        this.showLuckyMultiplier = showLuckyMultiplier && AppUtils.isLuckyTicketEnabled()
        this.luckyMultiplierCallback = if (this.showLuckyMultiplier) {
            luckyMultiplierCallback
        } else {
            null
        }
        this.disabledAds = AppUtils.areAdsDisabled()
        this.callback = callback
        this.doubleText = if (this.showLuckyMultiplier) context.getString(R.string.button_multiply_tickets) else context.getString(R.string.button_double_reward)
        this.doubledText = if (this.showLuckyMultiplier) context.getString(R.string.button_multiply_tickets) else context.getString(R.string.button_reward_doubled)
        // The pref is written before the hint is shown, so the finger hint appears at most once
        // for a given pref store.
        if (this.showLuckyMultiplier && !AppPrefs.getBooleanOr("showed_lucky_ticket_multiplier_onboarding", false)) {
            AppPrefs.putBoolean("showed_lucky_ticket_multiplier_onboarding", true)
            findViewById<NewFingerAnimationView>(R.id.finger).startPulseAnimation()
            findViewById<NewFingerAnimationView>(R.id.finger).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fingerText).visibility = View.VISIBLE
        } else {
            findViewById<NewFingerAnimationView>(R.id.finger).visibility = View.GONE
            findViewById<TextView>(R.id.fingerText).visibility = View.GONE
        }
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setText(doubleText)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setIcon(if (disabledAds) 0 else R.drawable.ic_rewarded_add)
        findViewById<ButtonView>(R.id.claimBtn).setTickets(tickets)
        val sessionHelper = AppController.userSessionHelper
        // With no tickets the ad-ready state is shown straight away, since the double button ends
        // up disabled anyway; with no session helper the loading state is shown.
        if (sessionHelper != null && (sessionHelper.isAdReady() || this.tickets <= 0)) {
            showDoubleClaim()
        } else {
            showLoadingAd()
        }
        if (this.tickets == 0) {
            findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(ButtonView.Companion.State.DISABLED)
        } else {
            findViewById<ButtonView>(R.id.doubleTicketsBtn).setOnClickListener {
                    findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(ButtonView.Companion.State.DISABLED);
                    findViewById<ButtonView>(R.id.claimBtn).changeState(ButtonView.Companion.State.DISABLED);
                if (this.showLuckyMultiplier) {
                    // The multiplier is read at the moment of the tap and the ad starts 1500 ms
                    // later; both buttons are switched to the disabled state first.
                    multiplierValue = findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).stopAndGetValue()
                    Handler().postDelayed({ showAdForDouble(adPlace) },1500)
                } else {
                    showAdForDouble(adPlace)
                }
            }
        }
        if (this.showLuckyMultiplier) {
            findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).visibility = View.VISIBLE
        } else {
            findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).visibility = View.GONE
        }
        // The claim button appears after a delay read from remote config, 0 ms by default.
        Handler().postDelayed({
            if (findViewById<ButtonView>(R.id.claimBtn) != null && context != null) {
                showClaimBtn()
            }
        }, RemoteConfig.getInt("app_delayed_claim_appearance_ms", 0).toLong())

        this.luckyMultiplierCallback?.let {
            findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).callback = object : LuckyMultiplierView.LuckyMultiplierCallback {
                override fun actualMultiplier(multiplier: Float) {
                    // Turns each multiplier the view reports into a whole-ticket reward,
                    // truncated: 15 tickets with a multiplier of 2.5 gives 37.
                    this@RewardedVideoButtonsView.luckyMultiplierCallback!!.actualReward((tickets * multiplier).toInt())
                }
            }
        }
    }

    fun showAdForDouble(adPlace: String?) {
        // Observers are registered before the ad is shown so its close and reward events are
        // caught, and resumed is cleared so a reward during the ad waits for the close.
        if (disabledButtons) return
        AppController.userSessionHelper?.let {
            resumed = false
            it.events.observeForever(adObserver)
            it.rewardGranted.observeForever(adCompleteObserver)
            disabledButtons(true)
            // Without an ad place no action data goes with the request; with one, the tickets and
            // the current multiplierValue are included.
            it.showAd(if (adPlace == null) null else AdSaveActionRpcRequest.Companion.DataModel(
                null,
                null,
                AdSaveActionRpcRequest.Companion.AD_ACTION_DOUBLE,
                AdSaveActionRpcRequest.Companion.AD_TYPE_REWARDED,
                adPlace,
                AdSaveActionRpcRequest.Companion.AD_NETWORK_IRON_SOURCE,
                tickets,
                multiplierValue
            ));
        }
    }

    fun showDoubleClaim() {
        findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).enable(true)
        // Only a button still in the loading state gets its text and icon restored; the icon is
        // left out when ads are disabled.
        if (findViewById<ButtonView>(R.id.doubleTicketsBtn).state == ButtonView.Companion.State.LOADING) {
            findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(ButtonView.Companion.State.DEFAULT)
            findViewById<ButtonView>(R.id.doubleTicketsBtn).setText(doubleText)
            findViewById<ButtonView>(R.id.doubleTicketsBtn).setIcon(if (disabledAds) 0 else R.drawable.ic_rewarded_add)
        }
        if (tickets == 0) {
            findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(ButtonView.Companion.State.DISABLED)
        }
    }

    fun showLoadingAd() {
        findViewById<LuckyMultiplierView>(R.id.luckyMultiplierView).enable(false)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setText(context.getString(R.string.text_loading_ad))
        findViewById<ButtonView>(R.id.doubleTicketsBtn).changeState(ButtonView.Companion.State.LOADING)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setTickets(0)
        findViewById<ButtonView>(R.id.doubleTicketsBtn).setIcon(0)
        // Polls every second until an ad is ready
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!isAttachedToWindow) return
                if (findViewById<ButtonView>(R.id.doubleTicketsBtn) != null && AppController.userSessionHelper != null) {
                    if (AppController.userSessionHelper!!.isAdReady()) {
                        showDoubleClaim()
                        return
                    }
                }
                Handler().postDelayed(this, 1000)
            }
        }, 3000)
    }

    private fun setWidget() {
        findViewById<ButtonView>(R.id.claimBtn).setOnClickListener { view -> justClaim() }
    }

    fun getClaimIconPosition(): IntArray {
        return findViewById<ButtonView>(R.id.claimBtn).getIconPosition()
    }

    /**
     * JvmName gives this getter its own JVM name, since the default getClaimIconPosition would
     * clash with the function above.
     */
    val claimIconPosition: IntArray @JvmName("claimIconPositionProperty") get() = getClaimIconPosition()

    fun showJustClaim() {
        // Hides only the double button; the claim button is left as it is.
        findViewById<ButtonView>(R.id.doubleTicketsBtn).visibility = View.GONE
    }

    fun setUsd(usdCents: Int) {
        findViewById<ButtonView>(R.id.claimBtn).setUsd(usdCents)
    }

    interface LuckyMultiplierCallback {
        fun actualReward(reward: Int)
    }
}
