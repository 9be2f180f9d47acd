/*
 * Loads and shows a Fyber fullscreen ad with rewards, plugged into the RewardedAdapter lifecycle.
 * onLoad creates a spot, attaches a fullscreen controller that already carries the reward
 * listener, and requests an ad with the spot id and optional mute setting. The request outcome
 * goes to loadListener. onShowed installs the presentation listener just before showing, so
 * impression, click, dismiss and error events reach showListener. Rewards go separately to
 * rewardListener, and onDestroy releases whatever was created.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class FyberFullscreenAdapter(private val loadParams: FyberLoadParams) : RewardedAdapter() {
    private lateinit var spot: InneractiveAdSpot
    private lateinit var controller: InneractiveFullscreenUnitController

    override fun onLoad() {
        createSpot()
        attachController()
        requestAd()
    }

    /**
     * The events listener is set right before show, so callbacks fired during presentation are
     * forwarded.
     */
    override fun onShowed(activity: Activity) {
        controller.eventsListener = FyberPresentListener()
        controller.show(activity)
    }

    /**
     * This reads the lateinit spot directly, so calling it before onLoad throws.
     */
    override fun isReady(): Boolean {
        return spot.isReady
    }

    override fun onDestroy() {
        if (::spot.isInitialized) spot.destroy()
        if (::controller.isInitialized) {
            // The reward listener is detached before destroy, so the controller no longer holds
            // the adapter's reward listener.
            controller.rewardedListener = null
            controller.destroy()
        }
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    private fun attachController() {
        controller = InneractiveFullscreenUnitController()
        // The reward listener is wired at load time, unlike the presentation listener, which is
        // attached in onShowed.
        controller.rewardedListener = FyberRewardListener()
        spot.addUnitController(controller)
    }

    private fun requestAd() {
        spot.setRequestListener(FyberLoadListener())
        spot.requestAd(createAdRequest())
    }

    private fun createAdRequest(): InneractiveAdRequest {
        return InneractiveAdRequest(loadParams.spotId).apply {
            // muteVideo is set only when configured; a null value leaves the request's own default
            // untouched.
            loadParams.muteVideo?.let {
                muteVideo = it
            }
        }
    }

    inner class FyberPresentListener : InneractiveFullscreenAdEventsListener {
        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) = Unit
        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) = Unit
        override fun onAdImpression(adSpot: InneractiveAdSpot) {
            // A single SDK impression produces both onShowed and onNetworkImpression, in that
            // order.
            showListener?.onShowed()
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            showListener?.onClicked()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            showListener?.onDismissed()
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
            XMediatorLogger.warning(Category.fyber) { "onAdEnteredErrorState: error ${error.message}" }
            // The SDK error is logged, and the failure is reported with a fixed code of -1.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(-1))
        }
    }

    /**
     * Forwards rewards from the Fyber unit controller to the reward listener.
     */
    inner class FyberRewardListener : InneractiveFullScreenAdRewardedListener {
        override fun onAdRewarded(adSpot: InneractiveAdSpot) {
            rewardListener?.onEarnReward()
        }
    }

    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            // Success reports loaded without checking spot.isReady, unlike the banner adapter;
            // readiness is checked later through isReady.
            loadListener?.onLoaded()
        }

        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, error: InneractiveErrorCode) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = error.name))
        }
    }
}
