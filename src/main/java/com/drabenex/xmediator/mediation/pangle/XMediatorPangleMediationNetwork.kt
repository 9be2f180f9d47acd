/*
 * initialize turns the init params into a PAGConfig, then suspends on PAGSdk.init until its
 * callback resumes with success or a RequestFailed carrying Pangle's code and message. The class
 * has no fields: isInitialized asks PAGSdk directly. Each ad creator first looks for an already
 * loaded Pangle ad under the matching C2S adapter's key and wraps it in a render adapter. Only
 * when none is there does it parse load params, which also pushes their consent into
 * ConsentPangle. The bidder factories build the C2S adapters from the configuration's bid slot
 * and, for banners, its size.
 */
package com.drabenex.xmediator.mediation.pangle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleBannerC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleBannerC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleInterstitialC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleInterstitialC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleRewardedC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleRewardedC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleBannerAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleInterstitialAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleRewardedAdapter
import com.drabenex.xmediator.mediation.pangle.entities.PangleInitParams
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.ConsentPangle
import com.drabenex.xmediator.mediation.pangle.utils.pangle
import com.drabenex.xmediator.mediation.pangle.utils.setChildDirectedInternal
import com.drabenex.xmediator.mediation.pangle.utils.setDoNotSellInternal
import com.drabenex.xmediator.mediation.pangle.utils.setHasUserConsentInternal
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Starts Pangle with the consent of the init params, and creates its adapters: a client-side bid
 * hands its loaded ad in the params (rendered as it is), otherwise the placement is loaded.
 */
internal class XMediatorPangleMediationNetwork : MediationNetwork, ClientBidderNetwork {

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // Invalid init params fail before any config is built or the SDK is called.
        val initParams = when (val result = PangleInitParams.createFrom(params)) {
            is Either.Error -> return error(result.error)
            is Either.Success -> result.value
        }
        // The consent values are set on the builder before build(), so they are part of the config
        // that init receives.
        val config = PAGConfig.Builder()
            .appId(initParams.appId)
            .debugLog(initParams.debug)
            .apply {
                setHasUserConsentInternal(initParams.consent.hasUserConsent)
                setDoNotSellInternal(initParams.consent.doNotSell)
                setChildDirectedInternal(initParams.consent.isChildDirected)
            }
            .build()
        return wrapCallback(coroutineContext) { continuation ->
            PAGSdk.init(applicationContext, config, object : PAGSdk.PAGInitCallback {
                // Resolves the suspended initialize with success. Nothing is recorded here, since
                // isInitialized asks the SDK.
                override fun success() {
                    continuation.resume(success(Unit))
                }

                override fun fail(code: Int, message: String?) {
                    XMediatorLogger.error(Category.pangle) { "initialization failed: $code $message" }
                    // Unlike a parse failure, this error keeps the SDK's numeric code and message
                    // for callers.
                    continuation.resume(error(AdapterLoadError.RequestFailed(code, reason = message)))
                }
            })
        }
    }

    /**
     * The params are still parsed, so invalid ones return their error. When they are valid, the
     * answer is the SDK's own init state, whatever app id is passed.
     */
    override suspend fun isInitialized(params: Map<String, Any>, applicationContext: Context): Either<AdapterLoadError, Boolean> =
        when (val result = PangleInitParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(PAGSdk.isInitSuccess())
        }

    /**
     * Shared by all three load paths. A successful parse updates ConsentPangle as a side effect
     * and is returned unchanged; a failure passes through without touching consent.
     */
    private fun loadParams(params: Map<String, Any>): Either<AdapterLoadError, PangleLoadParams> =
        PangleLoadParams.createFrom(params).also { result ->
            if (result is Either.Success) ConsentPangle.updateConsent(result.value.consent)
        }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        (params[PangleBannerC2SAdapter.BAN_REQUEST_KEY] as? PAGBannerAd)?.let { return success(PangleBannerC2SRender(it)) }
        // Reached only when no PAGBannerAd is under BAN_REQUEST_KEY; a value of another type fails
        // the as? cast and also ends here. The render path skips loadParams, so ConsentPangle is
        // not updated there.
        return loadParams(params).map { PangleBannerAdapter(it, bannerSize) }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        (params[PangleInterstitialC2SAdapter.ITT_REQUEST_KEY] as? PAGInterstitialAd)?.let { return success(PangleInterstitialC2SRender(it)) }
        // Same fallback as banner: a loaded interstitial under ITT_REQUEST_KEY returns early,
        // otherwise the placement is loaded from parsed params.
        return loadParams(params).map { PangleInterstitialAdapter(it) }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        (params[PangleRewardedC2SAdapter.REW_REQUEST_KEY] as? PAGRewardedAd)?.let { return success(PangleRewardedC2SRender(it)) }
        // Rewarded follows the interstitial flow, keyed by REW_REQUEST_KEY.
        return loadParams(params).map { PangleRewardedAdapter(it) }
    }

    /**
     * The bidder factories always succeed. They receive only the bid slot and, for banners, the
     * size, never init or load params.
     */
    override suspend fun createBannerBidderAdapter(config: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        success(PangleBannerC2SAdapter(config.bannerSize, config.bidSlot))

    override suspend fun createInterstitialBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        success(PangleInterstitialC2SAdapter(config.bidSlot))

    override suspend fun createVideoBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> =
        success(PangleRewardedC2SAdapter(config.bidSlot))
}
