/*
 * Adapts a Prebid Mobile fullscreen ad to the mediation's rewarded adapter contract. onLoad
 * resolves PrebidMobileParams from loadParams, caches them in ParamsCache under logTag and starts
 * an InterstitialController whose listener reports load success or failure. Once the controller
 * reports ready, it is released, so display does not run through it. onShowed instead puts a weak
 * reference to prebidMobileAdEvent on PrebidMobileRenderActivity and launches that activity with
 * the same logTag, and that listener drives the show, click, reward and dismiss callbacks.
 * onDestroy releases the controller, removes the cached params and clears the activity's listener
 * reference.
 */
package com.drabenex.xmediator.mediation.prebid_mobile

import android.app.Activity
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.prebid_mobile.activity.ParamsCache
import com.drabenex.xmediator.mediation.prebid_mobile.activity.PrebidMobileRenderActivity
import com.drabenex.xmediator.mediation.prebid_mobile.domain.PrebidMobileAdEvent
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileParams
import com.drabenex.xmediator.mediation.prebid_mobile.utils.PBMErrorParser
import com.drabenex.xmediator.mediation.prebid_mobile.utils.prebidMobile
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.bidding.display.BidResponseCache
import org.prebid.mobile.rendering.bidding.display.InterstitialController
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialControllerListener
import java.lang.ref.WeakReference

internal class PrebidMobileFullscreenAdapter(
    private val loadParams: PrebidMobileLoadParams,
    private val activityReference: WeakReference<Activity>,
    private val logTag: String,
) : RewardedAdapter() {

    /**
     * Non-null only from preload until releaseController runs on ready, failure or destroy.
     */
    private var interstitialController: InterstitialController? = null
    /**
     * Unlike the controller, this stays set after release, so the ready callback can still read
     * its bidResponse.
     */
    private var prebidParams: PrebidMobileParams? = null

    private val preLoadControllerListener = object : InterstitialControllerListener {
        override fun onInterstitialReadyForDisplay() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onPreload" }
            prebidParams?.let {
                BidResponseCache
                    .b()
                    .e(it.bidResponse.c(), it.bidResponse)
            }
            // The controller is dropped before onLoaded is reported, so a loaded adapter holds no
            // controller.
            releaseController()
            loadListener?.onLoaded()
        }

        override fun onInterstitialFailedToLoad(exception: AdException) {
            XMediatorLogger.warning(Category.prebidMobile) { "$logTag onFailedToPreLoad with error: ${exception.message}" }
            releaseController()
            // The exception message may be null; the parsed code, name and reason become the
            // RequestFailed error.
            val error = PBMErrorParser(exception.message)
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    error.adapterCode,
                    error.errorName,
                    error.reason
                )
            )
        }

        // Display, click and close are ignored here because showing goes through
        // prebidMobileAdEvent instead.
        override fun onInterstitialClosed() {
        }

        override fun onInterstitialClicked() {
        }

        override fun onInterstitialDisplayed() {
        }

    }

    /**
     * The render activity holds this only through a WeakReference, so this field keeps it alive as
     * long as the adapter lives.
     */
    private val prebidMobileAdEvent = object : PrebidMobileAdEvent {

        override fun onInterstitialReadyForDisplay() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onLoad & show" }
        }

        override fun onInterstitialDisplayed() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onDisplayed" }
            showListener?.onShowed()
        }

        override fun onInterstitialFailedToShow(error: String) {
            XMediatorLogger.warning(Category.prebidMobile) { "$logTag onFailedToShow with error: $error" }
            val errorParsed = PBMErrorParser(error)
            showListener
                ?.onFailedToShow(
                    AdapterShowError.ShowFailed(
                        errorParsed.adapterCode,
                        errorParsed.errorName,
                    )
                )
        }

        override fun onInterstitialClicked() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onClicked" }
            showListener?.onClicked()
        }

        // The reward is granted on every close. Both listeners are nulled afterwards, so a
        // repeated close cannot pay out or dismiss twice.
        override fun onInterstitialClosed() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onClosed" }
            rewardListener?.onEarnReward()
            rewardListener = null
            showListener?.onDismissed()
            showListener = null
        }
    }

    override fun isReady(): Boolean = true

    override fun onLoad() {
        // Each branch returns early, except a Success whose activity reference is already cleared.
        // In that case let yields null and control falls through to the Unexpected failure below.
        PrebidMobileParams.createFrom(loadParams) {
            when (it) {
                is Either.Success -> activityReference.get()?.let { context ->
                    preload(it, context)
                    return@createFrom
                }

                is Either.Error -> {
                    XMediatorLogger.warning(Category.prebidMobile) { "$logTag onFailedToResolveAdm with error: ${it.error}" }
                    loadListener?.onFailedToLoad(it.error)
                    return@createFrom
                }
            }
            XMediatorLogger.warning(Category.prebidMobile) { "$logTag onFailedToResolveAdm with error: no context" }
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
    }

    private fun preload(
        result: Either.Success<PrebidMobileParams>,
        activity: Activity
    ) {
        XMediatorLogger.info(Category.prebidMobile) { "$logTag onParamSuccess" }
        val value = result.value
        // Params are cached under logTag before the controller starts, and onDestroy removes them
        // under the same key.
        ParamsCache.addParams(logTag, result.value)
        // The controller receives the activity, which it keeps until it is released.
        val controller = InterstitialController(activity, preLoadControllerListener)
        prebidParams = value
        controller.g(
            value.adUnitConfiguration,
            value.bidResponse
        )
        interstitialController = controller
    }

    private fun releaseController() {
        interstitialController?.d()
        // Nulling the field makes a second release, for example a failure followed by destroy, a
        // no-op.
        interstitialController = null
    }

    override fun onDestroy() {
        releaseController()
        ParamsCache.removeParams(logTag)
        // The static reference is cleared, so the render activity stops delivering events to this
        // adapter.
        PrebidMobileRenderActivity.listenerWeakReference.clear()
        XMediatorLogger.info(Category.prebidMobile) { "$logTag onDestroy" }
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.info(Category.prebidMobile) { "$logTag onShowed" }
        // This is a single static field, so only the most recently shown adapter receives render
        // events.
        PrebidMobileRenderActivity.listenerWeakReference = WeakReference(prebidMobileAdEvent)
        val applicationContext = activity.applicationContext
        // The launch uses the application context rather than the activity passed in, and logTag
        // ties it to the cached params.
        PrebidMobileRenderActivity.launch(applicationContext, logTag)
    }

}
