/*
 * Connects the Unity Ads SDK to the mediation layer. initialize parses the raw params and runs
 * InitAction. Only when that succeeds does it record the params in singleInit and store the
 * fullscreen unique-request-id flag. isInitialized first writes the current consent into Unity
 * MetaData, then asks singleInit whether these params were already used. The create methods parse
 * per-placement load params and build a banner or fullscreen adapter; fullscreen adapters read the
 * flag saved by the last successful initialize, so it matters that initialize runs first.
 */
package com.drabenex.xmediator.mediation.unity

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
import com.drabenex.xmediator.mediation.unity.utils.InitAction
import com.drabenex.xmediator.mediation.unity.utils.unity
import com.unity3d.ads.metadata.MetaData
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference

class XMediatorUnityMediationNetwork : MediationNetwork {
    private val singleInit = SingleInit()
    /**
     * Stays false until an initialize succeeds; a failed initialize leaves whatever value was
     * stored before.
     */
    private var fullscreenUniqueRequestIdEnabled: Boolean = false

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        // Params that fail to parse end initialization here, before the Unity SDK is touched.
        val unityInitParams = when (val createResponse = UnityInitParams.createFrom(params)) {
            is Either.Error -> return error(createResponse.error)
            is Either.Success -> createResponse.value
        }

        return when (val unityInitResponse = InitAction().initialize(applicationContext, unityInitParams)) {
            is Either.Error -> error(unityInitResponse.error)
            is Either.Success -> {
                // State changes only after the SDK reports success, so a failed attempt leaves
                // singleInit and the flag unchanged.
                fullscreenUniqueRequestIdEnabled = unityInitParams.unityFullscreenUniqueRequestIdEnabled
                singleInit.wasInitializedWith(unityInitParams)
                success(unityInitResponse.value)
            }
        }
    }

    override suspend fun isInitialized(params: Map<String, Any>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        // Consent is applied on every check, even when the params below then fail to parse.
        applyConsent(applicationContext, Consent.createFrom(params))
        return when (val createResponse = UnityInitParams.createFrom(params)) {
            is Either.Error -> error(createResponse.error)
            is Either.Success -> singleInit.isInitializedFor(createResponse.value)
        }
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        return when (val createResponse = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(createResponse.error)
            is Either.Success -> success(UnityBannerAdapter(bannerSize, createResponse.value, activityWeakReference))
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        return when (val createResponse = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(createResponse.error)
            is Either.Success -> success(UnityFullscreenAdapter(createResponse.value, fullscreenUniqueRequestIdEnabled))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        // Interstitial and rewarded both get UnityFullscreenAdapter. The flag is read at creation
        // time, so adapters built before a successful initialize keep false.
        return when (val createResponse = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(createResponse.error)
            is Either.Success -> success(UnityFullscreenAdapter(createResponse.value, fullscreenUniqueRequestIdEnabled))
        }
    }

    private fun applyConsent(context: Context, consent: Consent) {
        val metadata = MetaData(context)
        // Comparing with true treats a null resolver setting as disabled, so the consent carried
        // in params is used instead.
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver(metadata)
        } else {
            setGdprConsent(consent.hasUserConsent, metadata)
        }

        // The value is inverted: doNotSell = true writes privacy.consent = false. Each key is
        // committed on its own, and a null value leaves the key untouched.
        consent.doNotSell?.let {
            metadata.set("privacy.consent", !it)
            metadata.commit()
        }

        consent.isChildDirected?.let {
            metadata.set("user.nonbehavioral", it)
            metadata.commit()
        }
    }

    /**
     * A null consent writes nothing, so any gdpr.consent value set earlier stays in effect.
     */
    private fun setGdprConsent(hasUserConsent: Boolean?, metadata: MetaData) {
        hasUserConsent?.let {
            metadata.set("gdpr.consent", it)
            metadata.commit()
        }
    }

    /**
     * When no vendor id is configured, no GDPR value is set and only the log prefix is written.
     */
    private fun updateWithConsentResolver(metadata: MetaData) {
        val unityLog = StringBuilder("Setting setHasUserConsent of vendorId:")

        Consent.acVendorId?.let { acVendorId ->
            unityLog.append(" " + acVendorId)

            val hasAcConsent = ConsentUtils.hasAcConsent(acVendorId)

            unityLog.append(" with value: $hasAcConsent")
            setGdprConsent(hasAcConsent, metadata)
        }

        XMediatorLogger.debug(Category.unity) { unityLog.toString() }
    }
}
