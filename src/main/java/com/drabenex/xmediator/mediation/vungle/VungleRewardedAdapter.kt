/*
 * Runs one Vungle fullscreen ad through the RewardedAdapter hooks. onLoad creates the ad via
 * createAd and starts its load; isReady asks the ad whether it can play; onShowed plays it;
 * onDestroy detaches the listener. A single listener maps the Vungle callbacks to loadListener,
 * showListener and rewardListener. Subclasses change only the ad type, by overriding createAd.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * A Vungle fullscreen ad of one placement, loaded with the ad markup when the bid gave one. The
 * ad is created with the application context when the load params ask for it, else with the
 * activity.
 */
internal open class VungleRewardedAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val application: Application,
    private val loadParams: VungleLoadParams
) : RewardedAdapter() {

    private var ad: BaseAd? = null

    /**
     * Overridden by VungleInterstitialAdapter; whatever this returns gets the same listener and
     * load call.
     */
    protected open fun createAd(context: Context, placementId: String): BaseAd = RewardedAd(context, placementId)

    override fun onLoad() {
        // A null activity matters only when useApplicationContextForFullscreen is false; in that
        // case the load fails with MISSING_ACTIVITY and no ad is created.
        val context = if (loadParams.useApplicationContextForFullscreen) application else activityWeakReference.get()
        if (context == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }
        ad = createAd(context, loadParams.placementId).apply {
            adListener = listener
            load(loadParams.adMarkup)
        }
    }

    /**
     * False before onLoad has created an ad, and until the SDK reports that the ad can play.
     */
    override fun isReady(): Boolean = ad?.canPlayAd() == true

    override fun onShowed(activity: Activity) {
        ad?.play()
    }

    override fun onDestroy() {
        // Only the listener is dropped, so later SDK callbacks for this ad no longer reach the
        // mediation listeners.
        ad?.adListener = null
    }

    /**
     * Initialized when the adapter is constructed, so it already exists when onLoad attaches it to
     * the ad.
     */
    private val listener = object : BaseAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "onAdFailedToLoad: ${loadParams.placementId} - ${adError.code} ${adError.message}" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adError.code, reason = adError.message))
        }

        override fun onAdStart(baseAd: BaseAd) {
            // onAdStart is the show signal; onAdImpression reports the network impression
            // separately.
            showListener?.onShowed()
        }

        override fun onAdImpression(baseAd: BaseAd) {
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            showListener?.onClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            showListener?.onDismissed()
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.warning(Category.vungle) { "onAdFailedToPlay: ${loadParams.placementId} - ${adError.code} ${adError.message}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.code))
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            rewardListener?.onEarnReward()
        }
    }
}
