// Stand-in: the Vungle / Liftoff SDK (com.vungle.ads, not served), the members the mediation
// adapters call. The ad network that fills here: init succeeds, every ad loads, a fullscreen ad
// plays through its listener (started, impression, reward, ended) with nothing rendered, and no
// bidding token is given. Privacy settings are kept as set.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class VungleError(val code: Int, message: String) : Exception(message) {
    companion object {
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
 * An ad of one placement: load() answers through adListener, on the main thread as the SDK does.
 */
interface BaseAd {
    val placementId: String
    var adListener: BaseAdListener?

    fun load(adMarkup: String?)

    /** A banner is shown by its view and is never played. */
    fun canPlayAd() = false

    fun play() {}
}

/**
 * A fullscreen ad: it loads at once once the SDK is initialized; play() reports the ad started, its
 * impression, the reward for a rewarded ad, and its end, and nothing is rendered. An ad plays once.
 */
abstract class BaseFullscreenAd(private val rewarded: Boolean) : BaseAd {
    private val main = Handler(Looper.getMainLooper())
    private var loaded = false

    override fun load(adMarkup: String?) {
        main.post {
            if (VungleAds.isInitialized()) {
                loaded = true
                adListener?.onAdLoaded(this)
            } else {
                adListener?.onAdFailedToLoad(this, VungleError(VungleError.SDK_NOT_INITIALIZED, "Vungle is not initialized"))
            }
        }
    }

    override fun canPlayAd() = loaded

    override fun play() {
        if (!loaded) {
            main.post { adListener?.onAdFailedToPlay(this, VungleError(VungleError.AD_NOT_LOADED, "No ad loaded for placement $placementId")) }
            return
        }
        loaded = false
        main.post {
            adListener?.onAdStart(this)
            adListener?.onAdImpression(this)
            if (rewarded) adListener?.onAdRewarded(this)
            adListener?.onAdEnd(this)
        }
    }
}

class InterstitialAd(context: Context, override val placementId: String) : BaseFullscreenAd(false) {
    override var adListener: BaseAdListener? = null
}

class RewardedAd(context: Context, override val placementId: String) : BaseFullscreenAd(true) {
    override var adListener: BaseAdListener? = null
}

class VungleAdSize(val width: Int, val height: Int)

/** A banner of one placement: it loads at once once the SDK is initialized; it shows nothing. */
class VungleBannerView(context: Context, override val placementId: String, val adSize: VungleAdSize) : FrameLayout(context), BaseAd {
    override var adListener: BaseAdListener? = null

    override fun load(adMarkup: String?) {
        Handler(Looper.getMainLooper()).post {
            if (VungleAds.isInitialized()) {
                adListener?.onAdLoaded(this)
            } else {
                adListener?.onAdFailedToLoad(this, VungleError(VungleError.SDK_NOT_INITIALIZED, "Vungle is not initialized"))
            }
        }
    }

    fun finishAd() {
        adListener = null
    }
}
