/*
 * Connects the mediation layer to the Vungle SDK. Each create call parses the raw parameter map,
 * pushes the consent flags into the SDK's global privacy settings, and only then builds the
 * format-specific adapter. initialize stores the context, applies consent the same way, and turns
 * the SDK's callback-based init into a suspend result through wrapCallback. The server-bidder
 * adapters read the context stored by initialize to fetch a bidding token. If initialize has not
 * run, they report an Initialization error.
 */
package com.drabenex.xmediator.mediation.vungle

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
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.vungle.entities.Consent
import com.drabenex.xmediator.mediation.vungle.entities.VungleInitParams
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import com.weldedor.android.xmediator.core.api.ConsentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

internal class XMediatorVungleMediationNetwork : MediationNetwork, ServerBidderNetwork {

    /**
     * Written only by initialize and read by the bidder adapters, so it stays null until
     * initialize has been called at least once.
     */
    private var appContext: Context? = null

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // createFrom yields null when the parameters cannot be parsed, which maps to
        // InvalidConfiguration. Consent is applied before the adapter exists, so privacy settings
        // are already set when it loads.
        val bannerParams = VungleLoadParams.createFrom(params) ?: return error(AdapterLoadError.InvalidConfiguration)
        applyConsent(bannerParams.consent)
        return success(
            VungleBannerAdapter(activityWeakReference, application, bannerParams, bannerSize)
        )
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val interstitialParams = VungleLoadParams.createFrom(params) ?: return error(AdapterLoadError.InvalidConfiguration)
        applyConsent(interstitialParams.consent)
        return success(
            VungleInterstitialAdapter(activityWeakReference, application, interstitialParams)
        )
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        val rewardedParams = VungleLoadParams.createFrom(params) ?: return error(AdapterLoadError.InvalidConfiguration)
        applyConsent(rewardedParams.consent)
        return success(
            VungleRewardedAdapter(activityWeakReference, application, rewardedParams)
        )
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        context: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // Assigned before parsing, so the context is kept even when the init parameters are
        // rejected on the next line.
        appContext = context
        val initParams = VungleInitParams.createFrom(params) ?: return error(AdapterLoadError.Initialization)
        applyConsent(initParams.consent)

        // Suspends until one of the listener callbacks in initVungle resumes the continuation, and
        // returns whatever value it receives.
        return wrapCallback(coroutineContext) {
            initVungle(initParams, context, it)
        }
    }

    private fun initVungle(
        params: VungleInitParams,
        context: Context,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, Unit>>
    ) {
        // Exactly one of onSuccess or onError settles the pending initialize call.
        VungleAds.init(context, params.appId, object : InitializationListener {
            override fun onSuccess() {
                safeContinuation.resume(success(Unit))
            }

            override fun onError(vungleError: VungleError) {
                XMediatorLogger.error(Category.vungle) { "initVungle: ${vungleError.localizedMessage} - ${vungleError.message})" }
                // The SDK error code and localized message are carried into RequestFailed, and the
                // middle argument is always null here.
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            vungleError.code,
                            null,
                            vungleError.localizedMessage
                        )
                    )
                )
            }
        })
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // Ignores both arguments and reports the SDK-wide initialization flag.
        return success(VungleAds.isInitialized())
    }

    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createBidderAdapter()
    }

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createBidderAdapter()
    }

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createBidderAdapter()
    }

    /**
     * The banner, interstitial and video bidder adapters are all built here, so every format
     * fetches the same kind of token.
     */
    private fun createBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return success(
            object : ServerBidderAdapter {
                override suspend fun getServerParams(): Either<AdapterLoadError.Initialization, ServerBidderAdapterResponse> {
                    // Fails with Initialization when initialize has never stored a context.
                    val context = appContext ?: return error(AdapterLoadError.Initialization)
                    // A null token also becomes Initialization, and a non-null token is returned
                    // under the key buyer_uid.
                    return VungleAds.getBiddingToken(context)?.let {
                        success(ServerBidderAdapterResponse(mapOf("buyer_uid" to it)))
                    } ?: error(AdapterLoadError.Initialization)
                }
            }
        )
    }

    private fun applyConsent(consent: Consent) {
        // The flag is nullable, so only an explicit true selects the resolver. Null or false falls
        // back to hasUserConsent from the parameters, while CCPA and COPPA below are applied in
        // either case.
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver()
        } else {
            // A null hasUserConsent leaves the SDK's GDPR status as it was.
            consent.hasUserConsent?.let { hasUserConsent -> applyGdprStatus(hasUserConsent) }
        }
        consent.doNotSell?.let { doNotSell -> applyCcpaStatus(doNotSell) }
        consent.isChildDirected?.let { isChilDirect -> applyCoppaStatus(isChilDirect) }
    }

    private fun updateWithConsentResolver() {
        val builderAC = StringBuilder("Setting setHasUserConsent of vendorId:")
        // When no vendor id is set, no GDPR status is applied and only the message prefix is
        // logged.
        Consent.acVendorId?.let { vendorId ->
            builderAC.append(" $vendorId")
            val hasUserConsent = ConsentUtils.hasAcConsent(vendorId)
            builderAC.append(" with value: ${hasUserConsent}")
            // If hasAcConsent returns null for the vendor, the GDPR status is left unchanged,
            // though the null value still appears in the log.
            hasUserConsent?.let { applyGdprStatus(hasUserConsent) }
        }

        XMediatorLogger.debug(Category.vungle) { builderAC.toString() }
    }

    private fun applyGdprStatus(hasUserConsent: Boolean) {
        VunglePrivacySettings.setGDPRStatus(hasUserConsent, CONSENT_TEXT)
    }

    private fun applyCcpaStatus(doNotSell: Boolean) {
        // The flag is inverted before it is passed on: doNotSell = true sends false to
        // setCCPAStatus, and doNotSell = false sends true.
        VunglePrivacySettings.setCCPAStatus(!doNotSell)
    }

    private fun applyCoppaStatus(isChilDirect: Boolean) {
        VunglePrivacySettings.setCOPPAStatus(isChilDirect)
    }

    companion object {
        /**
         * Passed as the second argument of setGDPRStatus on every GDPR update, whether the value
         * comes from the resolver or from the parameters.
         */
        const val CONSENT_TEXT = "1.0.0"
    }
}
