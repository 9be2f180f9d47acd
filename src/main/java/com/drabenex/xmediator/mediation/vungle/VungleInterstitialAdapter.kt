/*
 * Reuses the whole load, show and callback flow of VungleRewardedAdapter and changes only the kind
 * of ad it creates.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import java.lang.ref.WeakReference

/**
 * The fullscreen adapter with a Vungle interstitial ad, which gives no reward.
 */
internal class VungleInterstitialAdapter(
    activityWeakReference: WeakReference<Activity>,
    application: Application,
    loadParams: VungleLoadParams
) : VungleRewardedAdapter(activityWeakReference, application, loadParams) {

    /**
     * Called from the parent's onLoad with the context and placement it chose, and returns an
     * InterstitialAd instead of a RewardedAd.
     */
    override fun createAd(context: Context, placementId: String): BaseAd = InterstitialAd(context, placementId)
}
