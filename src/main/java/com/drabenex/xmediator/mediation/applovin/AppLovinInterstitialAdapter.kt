/*
 * Loads and shows AppLovin interstitial ads for a single zone, sharing one PreloadedAds store
 * across all adapter instances. onLoad first claims the zone; if setInUse refuses, the load fails
 * with ALREADY_LOADED. Otherwise it reports success at once from an ad already queued for the
 * zone, or asks the SDK for the next ad, which LoadListener enqueues. onShowed dequeues that ad
 * and displays it, and PresentListener relays display, click and hide events. onDestroy releases
 * the zone only if this instance claimed it, so the expected order is onLoad, onShowed, onDestroy.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.content.Context
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.PreloadedAds
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import java.lang.ref.WeakReference

internal class AppLovinInterstitialAdapter(
    private val applicationContext: Context,
    private val appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams,
) : InterstitialAdapter() {

    /**
     * Stays false when the claim in onLoad is refused, so onDestroy never releases a zone that
     * another instance holds.
     */
    private var wasAdded: Boolean = false

    override fun onLoad() {
        XMediatorLogger.debug(
            Category.appLovin,
            { "onLoaded zoneId: ${loadParams.zoneId}" }
        )

        wasAdded = preloadedAds.setInUse(loadParams.zoneId)

        if (wasAdded) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "zoneId: ${loadParams.zoneId} was added" }
            )
            performLoad()
        } else {
            XMediatorLogger.debug(
                Category.appLovin,
                { "zoneId: ${loadParams.zoneId} already loaded" }
            )
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "ALREADY_LOADED"
                )
            )
        }
    }

    private fun performLoad() {
        // An ad that was loaded earlier but never shown stays in the shared queue and completes
        // this load without a new SDK request.
        if (preloadedAds.hasAd(loadParams.zoneId)) {
            loadListener?.onLoaded()
            XMediatorLogger.debug(
                Category.appLovin,
                { "preloadedAds hasAd for zoneId: ${loadParams.zoneId}" }
            )
        } else {
            appLovinSdk.adService.loadNextAdForZoneId(loadParams.zoneId, LoadListener())
            XMediatorLogger.debug(
                Category.appLovin,
                { "loadNextAdForZoneId: ${loadParams.zoneId}" }
            )
        }
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(
            Category.appLovin,
            { "onShowed zoneId: ${loadParams.zoneId}" }
        )

        // Dequeuing removes the ad so it cannot be shown twice; the result is null if the queue
        // for the zone has been emptied since the load.
        val ad = preloadedAds.dequeueAd(loadParams.zoneId)
        if (ad != null) {
            showAd(ad)
        } else {
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(errorName = "NO_LONGER_AVAILABLE")
            )
            XMediatorLogger.debug(
                Category.appLovin,
                { "ShowFailed zoneId: ${loadParams.zoneId} NO_LONGER_AVAILABLE" }
            )
        }
    }

    private fun showAd(appLovinAd: AppLovinAd) {
        // The listener holds the adapter only weakly, so after the adapter is garbage-collected,
        // events are logged but no longer forwarded.
        val listener = PresentListener(this)
        val dialog =
            AppLovinInterstitialAd.create(appLovinSdk, applicationContext)
        dialog.setAdDisplayListener(listener)
        dialog.setAdClickListener(listener)
        dialog.showAndRender(appLovinAd)
    }

    override fun onDestroy() {
        XMediatorLogger.debug(
            Category.appLovin,
            { "onDestroy zoneId: ${loadParams.zoneId} wasAdded: $wasAdded" }
        )
        // Only the claim taken in onLoad is released; queued ads are left in the shared store.
        if (wasAdded) {
            preloadedAds.setNotInUse(loadParams.zoneId)
        }
    }

    /**
     * Readiness reflects the shared queue for the zone, so it can be true even if this instance's
     * own load failed.
     */
    override fun isReady(): Boolean {
        return preloadedAds.hasAd(loadParams.zoneId)
    }

    /**
     * Declared inner so the SDK callback can reach this adapter's loadParams and loadListener.
     */
    inner class LoadListener : AppLovinAdLoadListener {
        override fun adReceived(appLovinAd: AppLovinAd) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "adReceived zoneId: ${appLovinAd.zoneId}" }
            )

            // Keyed by the requested zone id; appLovinAd.zoneId is only logged.
            preloadedAds.enqueueAd(loadParams.zoneId, appLovinAd)

            loadListener?.onLoaded()
        }

        override fun failedToReceiveAd(errorCode: Int) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "failedToReceiveAd errorCode: $errorCode" }
            )
            // The SDK's integer error code is passed through as adapterCode, with no error name.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = errorCode,
                )
            )
        }
    }

    /**
     * A nested, not inner, class, so the only link to the adapter is the WeakReference below.
     */
    class PresentListener(adapter: AppLovinInterstitialAdapter) :
        AppLovinAdDisplayListener, AppLovinAdClickListener {

        private val adapter: WeakReference<AppLovinInterstitialAdapter> =
            WeakReference(adapter)

        override fun adClicked(ad: AppLovinAd?) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "adClicked zoneId: ${ad?.zoneId}" }
            )
            getAdapter()?.showListener?.onClicked()
        }

        override fun adDisplayed(ad: AppLovinAd) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "adDisplayed zoneId: ${ad.zoneId}" }
            )
            getAdapter()?.showListener?.onShowed()
        }

        override fun adHidden(ad: AppLovinAd) {
            XMediatorLogger.debug(
                Category.appLovin,
                { "adHidden zoneId: ${ad.zoneId}" }
            )
            getAdapter()?.showListener?.onDismissed()
        }

        private fun getAdapter(): AppLovinInterstitialAdapter? {
            return adapter.get()
        }
    }

    companion object {
        // Shared across adapter instances so ads preloaded for a zone can be reused
        private val preloadedAds: PreloadedAds = PreloadedAds()
    }
}
