/*
 * initialize parses the init params, applies consent, then suspends until the SDK's init listener
 * resumes it with the result. Only a successful start records the params in singleInit and readies
 * the bidder token cache. isInitialized delegates to that same singleInit. Interstitial and
 * rewarded adapters are built from parsed load params plus an adapter from the shared factory. All
 * three server-bidder factories return one bidder object, whose getServerParams reads the token
 * cache on every call.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.mintegral.adapters.CustomAdapterFactory
import com.drabenex.xmediator.mediation.mintegral.utils.BidderTokenProviderCache
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Starts the Mintegral SDK once per app id and key, and creates its interstitial and rewarded
 * adapters (a bid token in the load params selects the bidding ones). Mintegral has no banner
 * here. Its bidding token goes to the server bidder as "buyer_uid".
 */
internal class XMediatorMintegralMediationNetwork : MediationNetwork, ServerBidderNetwork {

    /**
     * Shared between initialize and isInitialized. It is written only from the init success
     * callback, so a failed start leaves it unchanged.
     */
    private val singleInit = SingleInit()
    /**
     * Readied in the init success callback and read by serverBidder on each bid request.
     */
    private val bidderTokenProviderCache = BidderTokenProviderCache()
    /**
     * One factory for the network's lifetime, used by both interstitial and rewarded creation.
     */
    private val customAdapterFactory = CustomAdapterFactory()

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // A parse failure returns its error at once, before the SDK is fetched or consent applied.
        val initParams = when (val result = MintegralInitParams.createFrom(params)) {
            is Either.Error -> return error(result.error)
            is Either.Success -> result.value
        }
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // Consent is set on the SDK before sdk.init is called, so it is in place for the start.
        applyConsent(sdk, applicationContext, initParams.consent)
        // Each listener path resumes the continuation with this function's result: success(Unit)
        // or Initialization.
        return wrapCallback(coroutineContext) { continuation ->
            sdk.init(sdk.getMBConfigurationMap(initParams.appId, initParams.appKey), applicationContext, object : MBridgeSDK.SDKInitStatusListener {
                override fun onInitSuccess() {
                    // Both the token cache and the recorded params are set before resuming, so a
                    // caller continuing after initialize sees both in place.
                    bidderTokenProviderCache.initialize(applicationContext)
                    singleInit.wasInitializedWith(initParams)
                    continuation.resume(success(Unit))
                }

                // The SDK's message is only logged; callers get the generic Initialization error
                // without it.
                override fun onInitFail(errorMsg: String) {
                    XMediatorLogger.error(Category.mintegral) { "initialization failed: $errorMsg" }
                    continuation.resume(error(AdapterLoadError.Initialization))
                }
            })
        }
    }

    /**
     * Invalid init params surface as their parse error rather than as false.
     */
    override suspend fun isInitialized(params: Map<String, Any>, applicationContext: Context): Either<AdapterLoadError, Boolean> =
        when (val result = MintegralInitParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> singleInit.isInitializedFor(result.value)
        }

    /**
     * Banner requests always fail with UnsupportedType, whatever the params.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = error(AdapterLoadError.UnsupportedType)

    /**
     * Passes false to the factory where the rewarded path passes true; a load-param parse error is
     * returned unchanged.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val result = MintegralLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            MintegralInterstitialAdapter(result.value, activityWeakReference, customAdapterFactory.create(result.value, false))
        )
    }

    /**
     * Same as the interstitial path, except that the factory gets true.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> = when (val result = MintegralLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            MintegralRewardedAdapter(result.value, activityWeakReference, customAdapterFactory.create(result.value, true))
        )
    }

    /**
     * All three formats share the one serverBidder instance, so each reads the token from the same
     * cache.
     */
    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> = success(serverBidder)

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> = success(serverBidder)

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> = success(serverBidder)

    /**
     * Fails with Initialization before the SDK has started or while it gives no token.
     */
    private val serverBidder = object : ServerBidderAdapter {
        // The token is fetched from the cache on each call rather than held here.
        override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> {
            val token = bidderTokenProviderCache.fetchBidderToken()
            // Blank covers null, empty and whitespace-only tokens, so a token of "  " fails as
            // well.
            return if (token.isNullOrBlank()) error(AdapterLoadError.Initialization)
            else success(ServerBidderAdapterResponse(mapOf("buyer_uid" to token)))
        }
    }

    /**
     * Only the values the params carry are set; GDPR consent comes from the explicit value.
     */
    private fun applyConsent(sdk: MBridgeSDK, context: Context, consent: Consent) {
        // The boolean becomes the SDK's integer status: true gives 1, false gives 0.
        consent.hasUserConsent?.let { sdk.setConsentStatus(context, if (it) 1 else 0) }
        // doNotSell is passed as the do-not-track status unchanged.
        consent.doNotSell?.let { sdk.setDoNotTrackStatus(it) }
    }
}
