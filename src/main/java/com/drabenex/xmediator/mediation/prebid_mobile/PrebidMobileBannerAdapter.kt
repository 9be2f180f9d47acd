/*
 * Loads a Prebid Mobile banner in two stages: PrebidMobileParams.createFrom resolves the ad
 * parameters asynchronously, then a DisplayView is built from them and exposed as view. Load
 * results and show events then arrive through one DisplayViewListener, which forwards them to
 * loadListener and showListener. Those listeners must be set before the matching events fire,
 * since the null-safe calls simply do nothing when they are null.
 */
package com.drabenex.xmediator.mediation.prebid_mobile

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileParams
import com.drabenex.xmediator.mediation.prebid_mobile.utils.prebidMobile
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.DisplayView
import org.prebid.mobile.rendering.bidding.listeners.DisplayViewListener

internal class PrebidMobileBannerAdapter(
    private val loadParams: PrebidMobileLoadParams,
    private val context: Context,
    private val bannerSize: BannerSize,
    internal val logTag: String
) : BannerAdapter {

    override var loadListener: LoadableListener? = null
    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    /**
     * True because impressions are reported from onAdDisplayed through
     * showListener.onNetworkImpression.
     */
    override var networkImpressionAware = true

    private var displayView: DisplayView? = null

    override fun load() {
        // Load success is reported only when the DisplayView later calls onAdLoaded, not when the
        // parameters resolve.
        PrebidMobileParams.createFrom(loadParams, bannerSize.width, bannerSize.height, true) { result ->
            when (result) {
                is Either.Error -> {
                    XMediatorLogger.warning(Category.prebidMobile) { "$logTag onFailedToResolveAdm with error: ${result.error}" }
                    // The resolver's error is passed on unchanged as the load failure.
                    loadListener?.onFailedToLoad(result.error)
                }
                is Either.Success -> {
                    XMediatorLogger.info(Category.prebidMobile) { "$logTag onParamSuccess" }
                    result.value.run {
                        displayView = DisplayView(context, listener, adUnitConfiguration, bidResponse)
                        // view is set before the ad finishes loading, so it is non-null while a
                        // load is still pending or after onAdFailed.
                        view = displayView
                    }
                }
            }
        }
    }

    override fun destroy() {
        XMediatorLogger.info(Category.prebidMobile) { "$logTag onDestroy" }
        displayView?.b()
        view = null
    }

    /**
     * Created during construction, so it already exists when load's callback passes it to the
     * DisplayView; this single instance serves both load and show events.
     */
    private val listener = object : DisplayViewListener {
        override fun onAdLoaded() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onLoad" }
            loadListener?.onLoaded()
        }

        override fun onAdDisplayed() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onDisplayed" }
            showListener?.onNetworkImpression()
        }

        override fun onAdFailed(adException: AdException) {
            XMediatorLogger.warning(Category.prebidMobile) { "$logTag onAdFailed with error: ${adException.message}" }
            // Only the exception message is kept, as errorName, and it may be null.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(errorName = adException.message)
            )
        }

        override fun onAdClicked() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onClicked" }
            showListener?.onClicked()
        }

        override fun onAdClosed() {
            XMediatorLogger.info(Category.prebidMobile) { "$logTag onClosed" }
            showListener?.onDismissed()
        }
    }
}
