// Stand-in: Chartboost Mediation, formerly Helium (com.chartboost.heliumsdk, not served), the
// members the mediation adapters call. An ad network with no fill here: start succeeds, every
// load ends with CM_LOAD_FAILURE_NO_FILL and no ad, and nothing is shown. Privacy values are
// kept as set.
package com.chartboost.heliumsdk

import android.content.Context
import com.chartboost.heliumsdk.ad.ChartboostMediationAdLoadRequest
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdLoadListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdLoadResult
import com.chartboost.heliumsdk.domain.ChartboostMediationError

object HeliumSdk {
    interface HeliumSdkListener {
        fun didInitialize(error: Error?)
    }

    private var appId: String? = null
    private var loads = 0
    var testMode = false
        private set
    var debugMode = false
        private set
    var userHasGivenConsent: Boolean? = null
        private set
    var ccpaConsent: Boolean? = null
        private set
    var subjectToCoppa: Boolean? = null
        private set

    @JvmStatic
    fun setUserHasGivenConsent(hasGivenConsent: Boolean) {
        userHasGivenConsent = hasGivenConsent
    }

    @JvmStatic
    fun setCCPAConsent(hasGivenConsent: Boolean) {
        ccpaConsent = hasGivenConsent
    }

    @JvmStatic
    fun setSubjectToCoppa(isSubject: Boolean) {
        subjectToCoppa = isSubject
    }

    @JvmStatic
    fun start(context: Context, appId: String, appSignature: String, options: Any?, listener: HeliumSdkListener?) {
        this.appId = appId
        listener?.didInitialize(null)
    }

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
    }

    @JvmStatic
    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    /**
     * The result always has a null ad and an error, unlike Chartboost Mediation, which can fill.
     * The error is an init failure before start and no fill after it. Load ids count every call,
     * e.g. "p-3" on the third.
     */
    @JvmStatic
    fun loadFullscreenAdFromJava(
        context: Context,
        request: ChartboostMediationAdLoadRequest,
        adListener: ChartboostMediationFullscreenAdListener,
        loadListener: ChartboostMediationFullscreenAdLoadListener
    ) {
        val error = if (appId == null) ChartboostMediationError.CM_INITIALIZATION_FAILURE_UNKNOWN else ChartboostMediationError.CM_LOAD_FAILURE_NO_FILL
        loadListener.onAdLoaded(ChartboostMediationFullscreenAdLoadResult(null, "${request.placementName}-${++loads}", error))
    }
}
