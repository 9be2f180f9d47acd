/*
 * Creates IronSource banner, interstitial, rewarded and server-bidding adapters and initializes
 * the IronSource demand-only SDK. Every adapter factory and initialize first push consent from the
 * request params into the SDK, and then parse IronSource load or init params, returning the parse
 * error if there is one. initialize registers the shared interstitial and rewarded managers as SDK
 * listeners, starts the SDK and records the init params in singleInit. isInitialized and the
 * bidder adapters later read those recorded params. The bidder adapters work before initialize
 * too.
 */
package com.drabenex.xmediator.mediation.ironsource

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
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference

internal class XMediatorIronSourceMediationNetwork : ServerBidderNetwork, MediationNetwork {

    /**
     * Holds the init params recorded by initialize; isInitialized and getServerParams read them
     * back.
     */
    private val singleInit = SingleInit()

    /**
     * When the consent resolver flag is exactly true, consent comes from syncAcConsent; otherwise
     * the hasUserConsent value from params is used. A null flag counts as disabled.
     */
    private fun applyConsent(consent: Consent) {
        if (Consent.isConsentResolverEnabled == true) {
            syncAcConsent()
        } else {
            applyUserConsent(consent.hasUserConsent)
        }

        applyChildDirected(consent.isChildDirected)
    }

    /**
     * Same as applyConsent but also forwards do-not-sell; only initialize uses this variant.
     */
    private fun applyConsentWithDoNotSell(consent: Consent) {
        if (Consent.isConsentResolverEnabled == true) {
            syncAcConsent()
        } else {
            applyUserConsent(consent.hasUserConsent)
        }
        applyDoNotSell(consent.doNotSell)
        applyChildDirected(consent.isChildDirected)
    }

    /**
     * Without an acVendorId no consent is set, but the log line is still written, holding only the
     * prefix.
     */
    private fun syncAcConsent() {
        val logMessage = StringBuilder(SET_HAS_USER_CONSENT_LOG)
        Consent.acVendorId?.let { tcfVendorId ->
            val tcfVendorIdInt: Int =
                tcfVendorId.toInt()
            logMessage.append(" $tcfVendorIdInt")
            // A null result from ConsentUtils is passed on, and applyUserConsent then leaves the
            // SDK consent unchanged.
            val hasUserConsent: Boolean? = ConsentUtils.hasAcConsent(tcfVendorIdInt)
            logMessage.append(HAS_CONSENT_VALUE_LOG + hasUserConsent)
            applyUserConsent(hasUserConsent)
        }
        XMediatorLogger.debug(Category.ironSource) {
            logMessage.toString()
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Consent is pushed to the SDK on every banner creation, before the load params are
        // validated, so it is applied even when this returns an error.
        applyConsent(Consent.createFrom(params))

        // Because of generic type erasure the cast checks only that params is a Map; its values
        // are not checked to be Strings here.
        return when (val loadParams = IronSourceLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(loadParams.error)
            is Either.Success -> success(
                IronSourceBannerAdapter(
                    activityWeakReference,
                    loadParams.value,
                    bannerSize
                )
            )
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        applyConsent(Consent.createFrom(params))

        return when (val loadParams = IronSourceLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error ->
                error(loadParams.error)
            is Either.Success -> success(
                IronSourceInterstitialAdapter(activityWeakReference, loadParams.value)
            )
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        applyConsent(Consent.createFrom(params))

        return when (val loadParams = IronSourceLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(loadParams.error)
            is Either.Success -> success(
                IronSourceRewardedAdapter(
                    activityWeakReference,
                    loadParams.value
                )
            )
        }
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        applyConsentWithDoNotSell(consent = Consent.createFrom(params))

        // This cast is unchecked for the same erasure reason, so values are not checked to be
        // Strings here.
        return when (val initParams = IronSourceInitParams.createFrom(applicationContext, params as Map<String, String>)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> {
                // The listeners are registered before the SDK init call, so interstitial and
                // rewarded events from the SDK reach the shared managers.
                IronSource.setMediationType(initParams.value.mediationName)
                IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialManager)
                IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedManager)
                IronSource.initISDemandOnly(
                    applicationContext,
                    initParams.value.appKey,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                    IronSource.AD_UNIT.BANNER
                )
                // The init call does not wait for the SDK to finish, so params are recorded and
                // success is returned right away.
                singleInit.wasInitializedWith(initParams.value)
                success(Unit)
            }
        }
    }

    /**
     * The params are parsed again so that singleInit can compare them with the ones recorded at
     * initialize.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> =
        when (val initParams = IronSourceInitParams.createFrom(applicationContext, params as Map<String, String>)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> singleInit.isInitializedFor(initParams.value)
        }

    /**
     * Banner, interstitial and video bidding all get the same kind of bidder, built fresh on each
     * call.
     */
    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        success(createServerBidderAdapter())

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        success(createServerBidderAdapter())

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        success(createServerBidderAdapter())

    private fun createServerBidderAdapter(): ServerBidderAdapter = object : ServerBidderAdapter {
        override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> {
            // The SDK is queried even before initialization, with a null context in that case
            val buyerUid = IronSource.getISDemandOnlyBiddingData(singleInit.getLastInitParams()?.applicationContext)
            // Null or blank bidding data becomes an Initialization error; any other value is sent
            // as buyer_uid.
            return if (buyerUid.isNullOrBlank()) {
                error(AdapterLoadError.Initialization)
            } else {
                success(ServerBidderAdapterResponse(mapOf("buyer_uid" to buyerUid)))
            }
        }
    }

    /**
     * The SDK metadata takes string values, so the Boolean becomes "true" or "false"; null sets
     * nothing.
     */
    private fun applyDoNotSell(doNotSell: Boolean?) {
        doNotSell?.let {
            IronSource.setMetaData("do_not_sell", if (it) "true" else "false")
        }
    }

    /**
     * One flag drives both keys: for example, true sets is_child_directed and is_deviceid_optout
     * both to "true".
     */
    private fun applyChildDirected(isChildDirected: Boolean?) {
        isChildDirected?.let {
            IronSource.setMetaData("is_child_directed", if (it) "true" else "false")
            IronSource.setMetaData(
                "is_deviceid_optout",
                if (it) "true" else "false"
            )
        }
    }

    /**
     * Null leaves the SDK's current consent as it is.
     */
    private fun applyUserConsent(hasUserConsent: Boolean?) {
        hasUserConsent?.let {
            IronSource.setConsent(it)
        }
    }

    private companion object {
        const val SET_HAS_USER_CONSENT_LOG = "Setting setHasUserConsent of vendorId:"
        const val HAS_CONSENT_VALUE_LOG = " with value: "
    }
}
