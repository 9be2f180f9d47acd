/*
 * Builds Prebid Mobile banner, interstitial and rewarded adapters and starts the Prebid SDK. Each
 * create method makes a log tag, applies child-directed consent from the params, parses
 * PrebidMobileLoadParams, and then either passes the parse error through or wraps a new adapter.
 * The interstitial and rewarded methods also set the VAST media strategy first. initialize sets
 * static PrebidMobile values, registers a PrebidRenderer unless that is disabled, and suspends
 * until the SDK callback fires; the callback also sets the flag that isInitialized reads. Values
 * written to PrebidMobile statics are shared by every adapter in the process.
 */
package com.drabenex.xmediator.mediation.prebid_mobile

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.Consent
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PbmInitParams
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.utils.prebidMobile
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.api.rendering.PrebidRenderer
import org.prebid.mobile.api.rendering.pluginrenderer.PrebidMobilePluginRegister
import org.prebid.mobile.rendering.sdk.ManagersResolver
import org.prebid.mobile.rendering.sdk.SdkInitializer
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

class XMediatorPrebidMobileMediationNetwork : MediationNetwork {

    /**
     * Starts false and becomes true only inside the SDK init callback; nothing here sets it back
     * to false.
     */
    private val initialized = AtomicBoolean(false)

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Each call gets a fresh random tag, which is passed to both the params parser and the
        // adapter.
        val tag = createTag("Banner")
        // Consent is applied before parsing, so it takes effect even when parsing then fails.
        applyConsentParams(params)

        // A parse failure is returned with the same error unchanged, and no adapter is created.
        return when (val loadParams = PrebidMobileLoadParams.createFrom(params, false, tag)) {
            is Either.Error -> Either.Error(loadParams.error)
            is Either.Success -> Either.Success(
                PrebidMobileBannerAdapter(
                    loadParams.value,
                    application.applicationContext,
                    bannerSize,
                    tag
                )
            )
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val tag = createTag("Interstitial")
        applyConsentParams(params)

        return when (val loadParams = PrebidMobileLoadParams.createFrom(params, false, tag)) {
            is Either.Error -> Either.Error(loadParams.error)
            is Either.Success -> {
                // This writes shared PrebidMobile state before the adapter exists, so each
                // interstitial or rewarded creation replaces the strategy an earlier one set.
                applyVastStrategy(loadParams.value)
                Either.Success(
                    PrebidMobileFullscreenAdapter(
                        loadParams.value,
                        activityWeakReference,
                        tag
                    )
                )
            }
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        val tag = createTag("Rewarded")
        applyConsentParams(params)

        // Same flow as the interstitial method, except that the second argument to createFrom is
        // true instead of false.
        return when (val loadParams = PrebidMobileLoadParams.createFrom(params, true, tag)) {
            is Either.Error -> Either.Error(loadParams.error)
            is Either.Success -> {
                applyVastStrategy(loadParams.value)
                Either.Success(
                    PrebidMobileFullscreenAdapter(
                        loadParams.value,
                        activityWeakReference,
                        tag
                    )
                )
            }
        }
    }

    // Log tag made of the format and the last group of a random UUID, e.g. "Banner |1a2b3c4d5e6f|"
    internal fun createTag(format: String): String {
        val uuid = UUID.randomUUID().toString().split("-").last()
        return "$format |$uuid|"
    }

    internal fun applyConsent(consent: Consent) {
        // Only an explicit true sets PrebidMobile.a; false or null leaves it as it was, so once
        // set it stays true for later adapters.
        if (consent.isChildDirected == true) {
            PrebidMobile.a = true
        }
    }

    private fun applyVastStrategy(params: PrebidMobileLoadParams) {
        // Matching is exact and case-sensitive: "medium", "high" and "high_limited" pick their own
        // levels, and anything else, such as "High" or "low", falls back to LOW_QUALITY.
        PrebidMobile.d = when (params.vastStrategy) {
            "medium" -> PrebidMobile.VastMediaSelectionStrategy.MEDIUM_QUALITY
            "high" -> PrebidMobile.VastMediaSelectionStrategy.HIGH_QUALITY
            "high_limited" -> PrebidMobile.VastMediaSelectionStrategy.HIGH_LIMITED_QUALITY
            else -> PrebidMobile.VastMediaSelectionStrategy.LOW_QUALITY
        }
    }

    private fun applyConsentParams(params: Map<String, Any>) {
        // Reads consent straight from the adapter params and applies the same only-true rule as
        // applyConsent.
        val consent = Consent.createFrom(params)
        if (consent.isChildDirected == true) {
            PrebidMobile.a = true
        }
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> = wrapCallback(coroutineContext) { safeContinuation ->
        ManagersResolver.b().d(applicationContext)

        val initParams = PbmInitParams.createFrom(params)

        // The bannerTimeout from the init params is copied into PrebidMobile.e before the SDK
        // starts.
        PrebidMobile.e = initParams.bannerTimeout
        if (initParams.debug) PrebidMobile.h(PrebidMobile.LogLevel.DEBUG)

        applyConsent(initParams.consent)

        // The renderer is registered before SdkInitializer.f runs, and only when
        // isFixBannerTimeoutDisabled is false.
        if (!initParams.isFixBannerTimeoutDisabled) {
            PrebidMobilePluginRegister.a().c(PrebidRenderer())
        }

        val tag = createTag("initialize")

        XMediatorLogger.info(Category.prebidMobile) { "$tag on init" }

        SdkInitializer.f(applicationContext) { status: InitializationStatus ->
            XMediatorLogger.info(Category.prebidMobile) { "$tag init status: $status" }
            // The suspended initialize always resumes with Success, whatever status is reported;
            // the status is only logged.
            safeContinuation.resume(Either.Success(Unit))
            // The flag is set right after the resume call, not before it.
            initialized.set(true)
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // Ignores both arguments and never returns an error; it reports false until an initialize
        // callback has fired.
        return Either.Success(initialized.get())
    }
}
