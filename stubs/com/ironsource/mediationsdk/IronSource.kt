// Stand-in: the ironSource demand-only SDK (com.ironsource.mediationsdk, not served), the members
// the mediation adapters call. An ad network with no fill here: init is accepted, every load
// answers "no ads" through the listener set for its ad unit, nothing is ever ready or shown, and
// no bidding data is given. Consent and metadata are kept as set.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

class ISBannerSize(val width: Int, val height: Int)

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private var appKey: String? = null
    private var interstitialListener: ISDemandOnlyInterstitialListener? = null
    private var rewardedVideoListener: ISDemandOnlyRewardedVideoListener? = null
    var mediationType: String? = null
        private set
    var consent: Boolean? = null
        private set
    val metaData = HashMap<String, String>()

    @JvmStatic
    fun setMediationType(mediationType: String) {
        this.mediationType = mediationType
    }

    @JvmStatic
    fun setConsent(consent: Boolean) {
        this.consent = consent
    }

    @JvmStatic
    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    @JvmStatic
    fun initISDemandOnly(context: Context, appKey: String, vararg adUnits: AD_UNIT) {
        this.appKey = appKey
    }

    @JvmStatic
    fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        interstitialListener = listener
    }

    @JvmStatic
    fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {
        rewardedVideoListener = listener
    }

    /**
     * Gives null in this stub, where the real SDK returns a bidding token string.
     */
    @JvmStatic
    fun getISDemandOnlyBiddingData(context: Context?): String? = null

    /**
     * Every load fails through its listener here: error 508 before initISDemandOnly, 509 after it,
     * where the real SDK requests an ad that may load.
     */
    private fun loadError() = if (appKey == null) {
        IronSourceError(IronSourceError.ERROR_NOT_INITIALIZED, "ironSource is not initialized")
    } else {
        IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show")
    }

    @JvmStatic
    fun loadISDemandOnlyInterstitial(activity: Activity, instanceId: String) {
        interstitialListener?.onInterstitialAdLoadFailed(instanceId, loadError())
    }

    /**
     * The adm argument is ignored, so a bid load fails like a plain one.
     */
    @JvmStatic
    fun loadISDemandOnlyInterstitialWithAdm(activity: Activity, instanceId: String, adm: String) =
        loadISDemandOnlyInterstitial(activity, instanceId)

    @JvmStatic
    fun isISDemandOnlyInterstitialReady(instanceId: String) = false

    @JvmStatic
    fun showISDemandOnlyInterstitial(instanceId: String) {
        interstitialListener?.onInterstitialAdShowFailed(instanceId, IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"))
    }

    @JvmStatic
    fun loadISDemandOnlyRewardedVideo(activity: Activity, instanceId: String) {
        rewardedVideoListener?.onRewardedVideoAdLoadFailed(instanceId, loadError())
    }

    @JvmStatic
    fun loadISDemandOnlyRewardedVideoWithAdm(activity: Activity, instanceId: String, adm: String) =
        loadISDemandOnlyRewardedVideo(activity, instanceId)

    @JvmStatic
    fun isISDemandOnlyRewardedVideoAvailable(instanceId: String) = false

    @JvmStatic
    fun showISDemandOnlyRewardedVideo(instanceId: String) {
        rewardedVideoListener?.onRewardedVideoAdShowFailed(instanceId, IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"))
    }

    @JvmStatic
    fun createBannerForDemandOnly(activity: Activity, size: ISBannerSize) = ISDemandOnlyBannerLayout(activity, size)

    @JvmStatic
    fun loadISDemandOnlyBanner(activity: Activity, layout: ISDemandOnlyBannerLayout, instanceId: String) {
        layout.bannerDemandOnlyListener?.onBannerAdLoadFailed(instanceId, loadError())
    }

    /**
     * Does nothing here, unlike the real SDK, which destroys that instance's banner.
     */
    @JvmStatic
    fun destroyISDemandOnlyBanner(instanceId: String) {
    }
}
