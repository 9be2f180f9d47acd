/*
 * Loads a Fyber banner into a container view and relays its events to the mediation listeners.
 * load creates an ad spot, attaches a view unit controller, sets `view` to an empty FrameLayout
 * and only then requests an ad for the configured spot id. On a successful request, the events
 * listener goes onto the selected unit controller, and the controller is bound into the container
 * only when the spot reports ready. Later display events reach showListener. destroy releases only
 * what load actually created.
 */
package com.drabenex.xmediator.mediation.fyber

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.InneractiveUserConfig

class FyberBannerAdapter(private val loadParams: FyberLoadParams, private val appContext: Context) : BannerAdapter {
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * Impressions are reported through onNetworkImpression when the SDK signals onAdImpression.
     */
    override var networkImpressionAware = true

    /**
     * Both lateinit fields are assigned only inside load, so reading them before load throws.
     */
    private lateinit var spot: InneractiveAdSpot
    private lateinit var controller: InneractiveAdViewUnitController

    /**
     * The order matters: the controller needs an existing spot, and `view` must be set before the
     * request because the success callback casts it and binds into it.
     */
    override fun load() {
        createSpot()
        attachController()
        view = createContainerView()
        requestAd()
    }

    override fun destroy() {
        // The isInitialized checks let destroy run before load, or after a partial load, without
        // throwing UninitializedPropertyAccessException.
        if (::spot.isInitialized) spot.destroy()
        if (::controller.isInitialized) controller.destroy()
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    private fun attachController() {
        controller = InneractiveAdViewUnitController()
        spot.addUnitController(controller)
    }

    private fun createContainerView(): ViewGroup {
        // This is an empty holder built on the constructor's context; the ad content is bound into
        // it only after a successful, ready request.
        return FrameLayout(appContext)
    }

    private fun requestAd() {
        // The listener is registered before requestAd, so the outcome of this request reaches it.
        spot.setRequestListener(FyberLoadListener())
        spot.requestAd(createAdRequest())
    }

    private fun createAdRequest(): InneractiveAdRequest {
        return InneractiveAdRequest(loadParams.spotId).apply {
            // The request carries a default InneractiveUserConfig with no fields set here.
            userParams = InneractiveUserConfig()
        }
    }

    inner class FyberAdViewEventsListener : InneractiveAdViewEventsListener {
        override fun onAdImpression(adSpot: InneractiveAdSpot?) {
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            showListener?.onClicked()
        }

        /**
         * Opening an external app and expanding both count as onShowed; collapsing counts as
         * onDismissed.
         */
        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
            showListener?.onShowed()
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError) {
            XMediatorLogger.warning(Category.fyber) { "onAdEnteredErrorState: error ${error.message}" }
            // The SDK error is only logged; showListener gets a ShowFailed built with its default
            // arguments.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
        }

        override fun onAdResized(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
            showListener?.onShowed()
        }

        override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
            showListener?.onDismissed()
        }
    }

    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            // The events listener is attached only after a successful request, to whichever unit
            // controller the spot selected.
            spot.selectedUnitController.eventsListener = FyberAdViewEventsListener()

            if (spot.isReady) {
                // The cast relies on load having set `view` to the FrameLayout before requesting.
                controller.bindView(view as ViewGroup)
                loadListener?.onLoaded()
            } else {
                // A successful response whose spot is not ready is reported as a load failure
                // named "SPOT_NOT_READY".
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "SPOT_NOT_READY"))
            }
        }

        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, error: InneractiveErrorCode) {
            // The SDK error code's enum name is passed through as errorName.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = error.name))
        }
    }
}
