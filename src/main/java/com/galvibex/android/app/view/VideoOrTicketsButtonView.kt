/*
 * Drives one gold button that either plays a rewarded ad or spends tickets, chosen by the type
 * passed to setData. For ads, setData shows a loading state and starts a handler poll that
 * switches the button to its video look once the ad manager reports a ready ad. A tap registers
 * two forever-observers on the ad manager and shows the ad. Callback.videoWatched fires only when
 * both the reward flag and the resumed flag hold, whichever of the two LiveData events arrives
 * first. Detaching stops the poll and the observers, and reattaching restarts the poll if the
 * button was still loading.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.ads.AdManager
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.view.button.ButtonView

class VideoOrTicketsButtonView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Asked on each tap before an ad is shown. Returning false skips the ad, and a null
     * preAdCallback means the ad is always shown.
     */
    interface PreAdCallback {
        fun shouldIShowAd(): Boolean
    }

    interface Callback {
        fun videoWatched()
        fun buyForTickets()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_or_tickets_button, this, true)
    }

    /**
     * Stays null until setData, so a reward before then reaches no one.
     */
    private var callback: Callback? = null

    /**
     * False from the moment an ad is requested until the ad manager reports CLOSED or the view
     * detaches. It blocks repeat taps and holds back the reward while the ad is on screen.
     */
    var resumed: Boolean = true
    var type: Type = Type.REWARDED_AD
    var ticketsCount: Int = 0

    /**
     * Reset for each ad in showAdForReward, and lets the CLOSED handler know whether the reward
     * already arrived.
     */
    private var isRewardedVideoComplete = false

    var preAdCallback: PreAdCallback? = null

    /**
     * If the reward arrives after CLOSED (resumed already true), it is paid here at once.
     * Otherwise only the flag is set, and the CLOSED handler pays it.
     */
    var adCompleteObserver = Observer<Boolean>{
        if(it) {
            isRewardedVideoComplete = true
            if(resumed) {
                getVideoReward()
            }
        }
    }

    /**
     * Any event other than CLOSED is ignored. Example: reward then CLOSED pays here on CLOSED, and
     * CLOSED then reward pays in adCompleteObserver, so each order pays exactly once.
     */
    var adObserver = Observer<AdManager.AdEvent>{
        when (it) {
            AdManager.AdEvent.CLOSED -> {
                resumed = true
                if (isRewardedVideoComplete)
                    getVideoReward()
            }
            else -> {}
        }
    }

    /**
     * Both observers are removed before the callback, so later events from the same LiveData
     * cannot pay a second time.
     */
    private fun getVideoReward() {
        AppController.adManager!!.events.removeObserver(adObserver)
        AppController.adManager!!.rewardGranted.removeObserver(adCompleteObserver)

        callback?.videoWatched()
    }

    /**
     * observeForever is not bound to a lifecycle. The observers stay registered until
     * getVideoReward removes them or the view is detached, and the resumed guard keeps a second
     * tap from adding them twice.
     */
    private fun showAdForReward(adPlace: String?, adAction: String?) {
        if(!resumed) {
            return
        }

        resumed = false
        isRewardedVideoComplete = false

        AppController.adManager!!.events.observeForever(adObserver)
        AppController.adManager!!.rewardGranted.observeForever(adCompleteObserver)

        // The save-action data is built only when both place and action are given. Otherwise
        // showAd receives null.
        val actionData = if (adPlace != null && adAction != null) { AdSaveActionRpcRequest.Companion.DataModel(
                null,
                null,
                adAction,
                AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                adPlace,
                AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                0,
                0f) } else null

        AppController.adManager!!.showAd(actionData)
    }

    /**
     * Handler() with no looper binds to the looper of the thread that builds the view. Poll runs
     * and their button changes happen on that thread.
     */
    private val pollHandler = Handler()
    /**
     * Set on detach when an ad button was still loading, so onAttachedToWindow knows to restart
     * the poll.
     */
    private var pollPaused = false

    private val pollRunnable = object : Runnable {
        override fun run() {
            if ((findViewById<ButtonView>(R.id.mainButton) == null ||
                            AppController.adManager != null) &&
                    AppController.adManager!!.isAdReady()) {
                showVideoButton()
            } else {
                pollHandler.postDelayed(this, 1000L)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The restart uses a 1 s delay, not the 3 s of the first check. Removing callbacks first
        // keeps a single run pending.
        if (pollPaused) {
            pollPaused = false
            pollHandler.removeCallbacks(pollRunnable)
            pollHandler.postDelayed(pollRunnable, 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        // Read before the callbacks are removed. Only an ad-type button still in LOADING needs its
        // poll resumed on reattach.
        pollPaused = type == Type.REWARDED_AD &&
                findViewById<ButtonView>(R.id.mainButton).state == ButtonView.Companion.State.LOADING
        pollHandler.removeCallbacks(pollRunnable)
        AppController.adManager?.events?.removeObserver(adObserver)
        AppController.adManager?.rewardGranted?.removeObserver(adCompleteObserver)
        // Reset so that, after reattaching, a tap is not blocked by an ad whose CLOSED event this
        // view never saw.
        resumed = true
        super.onDetachedFromWindow()
    }

    /**
     * The first check runs after 3 s, then every 1 s. The loop reschedules itself until the ad
     * manager reports a loaded ad, pausing while the view is detached.
     */
    private fun showLoadingAd() {

        findViewById<ButtonView>(R.id.mainButton).text = context.getString(R.string.text_loading_ad)
        findViewById<ButtonView>(R.id.mainButton).changeState(ButtonView.Companion.State.LOADING)
        findViewById<ButtonView>(R.id.mainButton).setTickets(0)
        findViewById<ButtonView>(R.id.mainButton).setIcon(0)

        // Poll until the rewarded ad has loaded
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.postDelayed(pollRunnable, 3000L)
    }

    /**
     * Shows the ticket count instead of an icon. Because the state becomes DEFAULT, a poll still
     * pending calls showVideoButton without changing this look.
     */
    private fun showTicketsButton() {

        findViewById<ButtonView>(R.id.mainButton).changeType(ButtonView.Companion.Type.GOLD)
        findViewById<ButtonView>(R.id.mainButton).changeState(ButtonView.Companion.State.DEFAULT)
        findViewById<ButtonView>(R.id.mainButton).setIcon(0)
        findViewById<ButtonView>(R.id.mainButton).setTickets(ticketsCount)
        findViewById<ButtonView>(R.id.mainButton).startShimmer()
    }

    private fun showVideoButton() {
        // The LOADING check makes this a no-op for any button that already left the loading state,
        // such as one switched to tickets.
        if (findViewById<ButtonView>(R.id.mainButton).state == ButtonView.Companion.State.LOADING) {

            findViewById<ButtonView>(R.id.mainButton).changeType(ButtonView.Companion.Type.GOLD)
            findViewById<ButtonView>(R.id.mainButton).changeState(ButtonView.Companion.State.DEFAULT)
            findViewById<ButtonView>(R.id.mainButton).setIcon(R.drawable.ic_rewarded_add)
            findViewById<ButtonView>(R.id.mainButton).setTickets(0)
            findViewById<ButtonView>(R.id.mainButton).startShimmer()
        }
    }

    /**
     * A null ticketsCount becomes 0. Each call resets the text and colour, then picks the look and
     * click handler by type. When the ad is not ready, the loading text replaces buttonTextString.
     */
    fun setData(callback: Callback, buttonTextString: String, adPlace: String?, adAction: String?, type: Type, ticketsCount: Int?) {
        this.callback = callback
        this.type = type
        this.ticketsCount = ticketsCount ?: 0


        findViewById<ButtonView>(R.id.mainButton).text = buttonTextString
        findViewById<ButtonView>(R.id.mainButton).changeType(ButtonView.Companion.Type.GOLD)

        when(type) {
            Type.REWARDED_AD -> {
                // A missing ad manager is treated like an ad that has not loaded, so the poll
                // starts in both cases.
                if (AppController.adManager != null) {
                    if (AppController.adManager!!.isAdReady()) {
                        showVideoButton()
                    } else {
                        showLoadingAd()
                    }
                } else {
                    showLoadingAd()
                }


                findViewById<ButtonView>(R.id.mainButton).setOnClickListener {
                    if(preAdCallback == null || preAdCallback!!.shouldIShowAd())
                        showAdForReward(adPlace, adAction)
                }
            }
            Type.TICKETS -> {
                showTicketsButton()
                findViewById<ButtonView>(R.id.mainButton).setOnClickListener {
                    callback.buyForTickets()
                }

            }
            // No click listener is set here, and the touch listener is cleared. The button shows
            // as disabled with transparent outline shadows.
            Type.TICKETS_NO_ENOUGH_ASSETS -> {

                showTicketsButton()
                findViewById<ButtonView>(R.id.mainButton).setOnTouchListener(null)

                findViewById<ButtonView>(R.id.mainButton).changeState(ButtonView.Companion.State.DISABLED)
                // The outline shadow colour setters exist only from Android API 28. On older
                // versions the call throws NoSuchMethodError, which is caught and printed so the
                // rest of the setup still stands.
                try {
                    findViewById<ButtonView>(R.id.mainButton).setOutlineAmbientShadowColor(ContextCompat.getColor(context, R.color.transparent))
                    findViewById<ButtonView>(R.id.mainButton).setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.transparent))
                } catch (e: NoSuchMethodError) {
                    e.printStackTrace()
                }
            }
        }
    }

    enum class Type {
        REWARDED_AD,
        TICKETS,
        TICKETS_NO_ENOUGH_ASSETS
    }
}
