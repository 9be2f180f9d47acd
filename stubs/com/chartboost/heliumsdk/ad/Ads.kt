// Stand-in: Chartboost Mediation / Helium ads (com.chartboost.heliumsdk, not served); see
// HeliumSdk.kt. No load ever gives an ad here, so a fullscreen ad object never exists and a
// banner stays empty.
package com.chartboost.heliumsdk.ad

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Keywords

class ChartboostMediationAdLoadRequest(val placementName: String, val keywords: Keywords)

open class AdLoadResult(val loadId: String, val error: ChartboostMediationError?)

class ChartboostMediationFullscreenAdLoadResult(val ad: ChartboostMediationFullscreenAd?, loadId: String, error: ChartboostMediationError?) :
    AdLoadResult(loadId, error)

class ChartboostMediationAdShowResult(val error: ChartboostMediationError?)

interface ChartboostMediationFullscreenAdLoadListener {
    fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult)
}

interface ChartboostMediationFullscreenAdShowListener {
    fun onAdShown(result: ChartboostMediationAdShowResult)
}

interface ChartboostMediationFullscreenAdListener {
    fun onAdClicked(ad: ChartboostMediationFullscreenAd)
    fun onAdClosed(ad: ChartboostMediationFullscreenAd, error: ChartboostMediationAdException?)
    fun onAdExpired(ad: ChartboostMediationFullscreenAd)
    fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd)
    fun onAdRewarded(ad: ChartboostMediationFullscreenAd)
}

/**
 * A loaded fullscreen ad; loads here end without one, so this is never made.
 */
interface ChartboostMediationFullscreenAd {
    val winningBidInfo: Map<String, String>
    var listener: ChartboostMediationFullscreenAdListener?

    fun showFullscreenAdFromJava(currentActivity: Context, listener: ChartboostMediationFullscreenAdShowListener)

    fun invalidate()
}

interface HeliumBannerAdListener {
    fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, error: ChartboostMediationAdException?)
    fun onAdClicked(placementName: String)
    fun onAdImpressionRecorded(placementName: String)
}

class HeliumBannerAd(
    context: Context,
    val placementName: String,
    val size: HeliumBannerSize,
    private var listener: HeliumBannerAdListener?
) : FrameLayout(context) {
    enum class HeliumBannerSize(val width: Int, val height: Int) {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90)
    }

    private var loads = 0

    fun setHeliumBannerAdListener(listener: HeliumBannerAdListener?) {
        this.listener = listener
    }

    /**
     * Reports no fill to the listener at once with empty bid info and never shows an ad, unlike
     * Chartboost Mediation. The load id counts this banner's loads, e.g. "p-2" on the second.
     */
    fun load() {
        loads++
        listener?.onAdCached(placementName, "$placementName-$loads", emptyMap(), ChartboostMediationAdException(ChartboostMediationError.CM_LOAD_FAILURE_NO_FILL))
    }

    fun destroy() {
        listener = null
    }
}
