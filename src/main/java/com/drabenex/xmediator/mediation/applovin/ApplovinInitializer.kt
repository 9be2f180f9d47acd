package com.drabenex.xmediator.mediation.applovin

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.Consent
import com.drabenex.xmediator.mediation.applovin.utils.Consent.isConsentResolverEnabled

/**
 * The one AppLovin SDK instance that the AppLovin and MAX networks share: started once per sdk
 * key, and the privacy settings of every params map applied to it.
 */
internal object ApplovinInitializer {
    private val singleInit = SingleInit()
    private var initParams: AppLovinInitParams? = null

    lateinit var appLovinSdk: AppLovinSdk
        private set

    fun initialize(context: Context, params: AppLovinInitParams) {
        val settings = AppLovinSdkSettings(context).apply { setVerboseLogging(params.isVerbose) }
        appLovinSdk = AppLovinSdk.getInstance(params.sdkKey, settings, context).apply {
            mediationProvider = params.mediationName
            initializeSdk()
        }
        initParams = params
        singleInit.wasInitializedWith(params)
    }

    fun isInitialized(params: AppLovinInitParams): Either<AdapterLoadError, Boolean> =
        singleInit.isInitializedFor(params)

    fun isTest(): Boolean = initParams?.isTest == true

    /**
     * With the consent resolver on, user consent comes from the resolver; else from the params.
     * A key that is absent leaves the SDK's setting as it was.
     */
    fun updateConsent(params: Map<String, Any?>, context: Context, category: Category) {
        if (params.isConsentResolverEnabled()) {
            Consent.updateConsentResolver(params, context, category)
        } else {
            (params["com_drabenex_xmediator_has_user_consent"] as? Boolean)?.let {
                AppLovinPrivacySettings.setHasUserConsent(it, context)
            }
        }
        (params["com_drabenex_xmediator_do_not_sell"] as? Boolean)?.let {
            AppLovinPrivacySettings.setDoNotSell(it, context)
        }
        (params["com_weldedor_xmediator_is_child_directed"] as? Boolean)?.let {
            XMediatorLogger.debug(category) { "Setting setIsAgeRestrictedUser with value: $it" }
            AppLovinPrivacySettings.setIsAgeRestrictedUser(it, context)
        }
    }
}
