/*
 * Connects the Fyber (Inneractive) SDK to the mediation framework: it starts the SDK, reports
 * whether it is started, and builds the ad adapters. Each adapter factory parses its map into
 * FyberLoadParams and returns a parse error unchanged. Otherwise it pushes the parsed privacy
 * settings to the SDK before creating the adapter. Start-up suspends on the SDK's listener. On
 * success it clears stored consent if asked, reapplies consent and records the params in the
 * shared SingleInit, which isInitialized later compares against.
 */
package com.drabenex.xmediator.mediation.fyber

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
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

class XMediatorFyberMediationNetwork : MediationNetwork {
    /**
     * Shared by initialize and isInitialized, and it is updated only after a successful SDK start.
     */
    private val singleInit = SingleInit()

    /**
     * The vendor id and the consent value are each appended only when present, so a missing vendor
     * id logs just the prefix.
     */
    private fun logConsent() {
        val log = StringBuilder("Consent status of vendorId:")
        val vendorId = Consent.tcfVendorId?.toInt()
        if (vendorId != null) {
            log.append(" $vendorId")
            val consent = ConsentUtils.hasTcConsent(vendorId)
            if (consent != null) {
                log.append(" with value: $consent")
            }
        }
        XMediatorLogger.debug(Category.fyber) { log.toString() }
    }

    private fun clearConsentData(fyberInitParams: FyberInitParams) {
        // Runs only on request. It is called before applyConsent so that the values applied next
        // are not wiped.
        if (!fyberInitParams.resetConsent) return

        InneractiveAdManager.clearGdprConsentData()
        InneractiveAdManager.clearUSPrivacyString()
    }

    private fun applyChildDirected(isChildDirected: Boolean?) {
        // Null and false both leave the SDK untouched, so COPPA is only ever switched on here.
        if (isChildDirected != true) return

        InneractiveAdManager.currentAudienceAppliesToCoppa()
    }

    private fun applyConsent(consent: Consent) {
        // A null resolver flag counts as disabled. The US privacy and child-directed settings are
        // applied on both paths.
        if (Consent.isConsentResolverEnabled == true) {
            applyTcfConsent()
        } else {
            applyHasUserConsent(consent.hasUserConsent)
        }
        applyDoNotSell(consent.doNotSell)
        applyChildDirected(consent.isChildDirected)
    }

    private fun applyTcfConsent() {
        logConsent()
        val tcString = ConsentUtils.getTcString()
        // Without a TC string nothing is sent to the SDK.
        if (tcString != null) {
            InneractiveAdManager.setGdprConsentString(tcString)
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = when (val loadParams = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(loadParams.error)
        is Either.Success -> {
            val fyberParams = loadParams.value
            // Consent is pushed on every adapter creation, not only at start-up, so the SDK gets
            // the values carried by this load's params.
            applyConsent(fyberParams.consent)
            success(FyberBannerAdapter(fyberParams, application))
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val loadParams = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(loadParams.error)
        is Either.Success -> {
            val fyberParams = loadParams.value
            applyConsent(fyberParams.consent)
            success(FyberFullscreenAdapter(fyberParams))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> = when (val loadParams = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(loadParams.error)
        is Either.Success -> {
            val fyberParams = loadParams.value
            applyConsent(fyberParams.consent)
            // This is the same adapter class as for interstitials, and unlike the banner it gets
            // no Application.
            success(FyberFullscreenAdapter(fyberParams))
        }
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> =
        when (val initParams = FyberInitParams.createFrom(params)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> initializeFyber(applicationContext, initParams.value)
        }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> =
        when (val initParams = FyberInitParams.createFrom(params)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> singleInit.isInitializedFor(initParams.value)
        }

    private suspend fun initializeFyber(
        applicationContext: Context,
        fyberInitParams: FyberInitParams
    ): Either<AdapterLoadError, Unit> =
        wrapCallback(coroutineContext) { safeContinuation ->
            InneractiveAdManager.initialize(
                applicationContext,
                fyberInitParams.appId,
                OnFyberMarketplaceInitializedListener { fyberStatus ->
                    if (fyberStatus == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY) {
                        // Stored consent is cleared first and the new consent applied after. Only
                        // then are the params recorded, before the caller is resumed.
                        clearConsentData(fyberInitParams)
                        applyConsent(fyberInitParams.consent)
                        singleInit.wasInitializedWith(fyberInitParams)
                        safeContinuation.resume(success(Unit))
                    } else {
                        // Any status other than SUCCESSFULLY leaves the recorded params unchanged,
                        // so a retry with another app id is not flagged as re-initialization.
                        XMediatorLogger.error(Category.fyber) { "Initialization: error ${fyberStatus.name}" }
                        safeContinuation.resume(error(AdapterLoadError.Initialization))
                    }
                })
        }

    // IAB US Privacy string: version 1, notice given, opt-out of sale from doNotSell
    private fun applyDoNotSell(doNotSell: Boolean?) {
        // Null sets no string at all. For example, doNotSell = true sends "1-Y-".
        if (doNotSell == null) return

        InneractiveAdManager.setUSPrivacyString(if (doNotSell) "1-Y-" else "1-N-")
    }

    private fun applyHasUserConsent(hasUserConsent: Boolean?) {
        if (hasUserConsent == null) return

        // This path is used only when the consent resolver is off. A null value sends nothing.
        InneractiveAdManager.setGdprConsent(hasUserConsent)
    }
}
