// Stand-in: the Vungle / Liftoff SDK (com.vungle.ads, not served), the members the mediation
// adapters call. An ad network with no fill here: init succeeds, every ad load answers "no fill"
// through its listener, nothing is ever playable, and no bidding token is given. Privacy
// settings are kept as set.
package com.vungle.ads

import android.content.Context
import android.widget.FrameLayout

class VungleError(val code: Int, message: String) : Exception(message) {
    companion object {
        const val NO_FILL = 10001
        const val SDK_NOT_INITIALIZED = 6
        const val AD_NOT_LOADED = 210
    }
}

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    private var appId: String? = null

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        this.appId = appId
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized() = appId != null

    @JvmStatic
    fun getBiddingToken(context: Context): String? = null
}

object VunglePrivacySettings {
    var gdprStatus: Boolean? = null
        private set
    var ccpaStatus: Boolean? = null
        private set
    var coppaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String) {
        gdprStatus = optIn
    }

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) {
        ccpaStatus = optIn
    }

    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) {
        coppaStatus = isUserCoppa
    }
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
    fun onAdRewarded(baseAd: BaseAd) = Unit
}

/**
 * An ad of one placement: load() answers through adListener; no ad is ever playable.
 */
interface BaseAd {
    val placementId: String
    var adListener: BaseAdListener?

    fun load(adMarkup: String?) {
        val error = if (VungleAds.isInitialized()) {
            VungleError(VungleError.NO_FILL, "No fill for placement $placementId")
        } else {
            VungleError(VungleError.SDK_NOT_INITIALIZED, "Vungle is not initialized")
        }
        adListener?.onAdFailedToLoad(this, error)
    }

    fun canPlayAd() = false

    fun play() {
        adListener?.onAdFailedToPlay(this, VungleError(VungleError.AD_NOT_LOADED, "No ad loaded for placement $placementId"))
    }
}

class InterstitialAd(context: Context, override val placementId: String) : BaseAd {
    override var adListener: BaseAdListener? = null
}

class RewardedAd(context: Context, override val placementId: String) : BaseAd {
    override var adListener: BaseAdListener? = null
}

class VungleAdSize(val width: Int, val height: Int)

class VungleBannerView(context: Context, override val placementId: String, val adSize: VungleAdSize) : FrameLayout(context), BaseAd {
    override var adListener: BaseAdListener? = null

    fun finishAd() {
        adListener = null
    }
}
