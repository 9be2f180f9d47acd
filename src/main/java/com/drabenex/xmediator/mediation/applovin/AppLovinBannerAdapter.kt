/*
 * Wraps an AppLovin ad view as a banner adapter. load() builds the view for the configured zone
 * and size, attaches three SDK listener objects, starts loading and exposes the view. Those
 * listeners forward load results to loadListener, and display, fullscreen and click events to
 * showListener. Every forward uses a safe call, so a callback that fires before its listener is
 * set is only logged. destroy() releases the SDK view made by the latest load().
 */
package com.drabenex.xmediator.mediation.applovin

import android.content.Context
import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.appLovin

internal class AppLovinBannerAdapter(
    private val appLovinSdk: AppLovinSdk,
    private val loadParams: AppLovinLoadParams,
    private val context: Context,
    private val bannerSize: BannerSize
) : BannerAdapter {

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    override var networkImpressionAware: Boolean = false
    private var adView: AppLovinAdView? = null
    internal val logPrefix: String = "Banner"

    private val adLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            XMediatorLogger.debug(Category.appLovin) { "$logPrefix adReceived zoneId: ${ad.zoneId}" }
            // The load info carries the numeric AppLovin ad id as a string.
            loadListener?.onLoaded(AdapterLoadInfo(ad.adIdNumber.toString()))
        }

        override fun failedToReceiveAd(errorCode: Int) {
            XMediatorLogger.debug(Category.appLovin) { "$logPrefix failedToReceiveAd errorCode: $errorCode" }
            // The SDK's integer error code is passed through unchanged as the adapter code.
            loadListener?.onFailedToLoad(error = AdapterLoadError.RequestFailed(adapterCode = errorCode))
        }
    }

    private val adViewEventListener = object : AppLovinAdViewEventListener {
        override fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$logPrefix adOpenedFullscreen zoneId: ${ad.zoneId}" }
            // Fullscreen open and close events from the banner are reported upstream as showed and
            // dismissed.
            showListener?.onShowed()
        }

        override fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$logPrefix adClosedFullscreen zoneId: ${ad.zoneId}" }
            showListener?.onDismissed()
        }

        override fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(Category.appLovin) { "$logPrefix adLeftApplication zoneId: ${ad.zoneId}" }
        }

        override fun adFailedToDisplay(ad: AppLovinAd, adView: AppLovinAdView, code: AppLovinAdViewDisplayErrorCode) {
            // The display error code is only logged, and the show error sent upstream carries no
            // code.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
            XMediatorLogger.warning(Category.appLovin) { "adFailedToDisplay: ${code.name}" }
        }
    }

    private val adClickListener = AppLovinAdClickListener { ad ->
        XMediatorLogger.debug(Category.appLovin) { "$logPrefix onClicked zoneId: ${ad.zoneId}" }
        showListener?.onClicked()
    }

    override fun load() {
        XMediatorLogger.debug(Category.appLovin) { "$logPrefix onLoaded zoneId: ${loadParams.zoneId}" }
        // Each call creates a fresh AppLovinAdView and overwrites both adView and view, so
        // destroy() reaches only the latest one.
        adView = AppLovinAdView(appLovinSdk, getAdSize(), loadParams.zoneId, context)
            .apply {
                // A generated id gives the view an id that is unique among the app's views.
                id = View.generateViewId()
                setAdLoadListener(adLoadListener)
                setAdViewEventListener(adViewEventListener)
                setAdClickListener(adClickListener)

                // The listeners are attached before loadNextAd, so the load result cannot arrive
                // without being observed.
                loadNextAd()
            }.also {
                view = it
            }
    }

    /**
     * Phone maps to the standard banner, Tablet to the leaderboard and Mrec to the medium
     * rectangle. The when has no else branch, so it must cover every banner size.
     */
    private fun getAdSize() = when (bannerSize) {
        BannerSize.Phone -> AppLovinAdSize.BANNER
        BannerSize.Tablet -> AppLovinAdSize.LEADER
        BannerSize.Mrec -> AppLovinAdSize.MREC
    }

    override fun destroy() {
        XMediatorLogger.debug(Category.appLovin) { "$logPrefix onDestroy zoneId: ${loadParams.zoneId}" }
        // Does nothing if load() was never called.
        adView?.destroy()
    }
}
