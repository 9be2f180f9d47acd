/*
 * Shows rewarded video ads through the XMediator SDK and maps its callbacks onto the AdManager
 * events, analytics and save-action reports. Construction starts the SDK with the logged-in user's
 * id, loads the rewarded placement once init completes, and registers one listener on the SDK's
 * rewarded object. showAd stores the save-action request, which the listener later fills in with
 * the ad network, then shows the ad if it is ready or otherwise reports it as unavailable. The
 * reward is granted from onEarnedReward, and a dismissal or a failed show closes and finishes the
 * ad.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.util.Log
import app.util.AnalyticsEvents
import app.util.AppUtils
import app.util.DateUtils
import app.util.FirebaseEvents
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Profile
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

class RewardedVideoHelper(private var activity: Activity, apiNewService: ApiNewService?) : AdManager(apiNewService) {

    companion object {
        /**
         * Returns the given manager when it is non-null. Otherwise it builds a new helper, whose
         * construction starts the SDK and registers a listener.
         */
        fun obtain(rewardedVideoHelper: AdManager?, activity: Activity, apiNewService: ApiNewService?): AdManager {
            app.log.Logger.debug("REWARDED - newInstance" + DateUtils.getCorrectedNow())
            return rewardedVideoHelper ?: run {
                RewardedVideoHelper(activity, apiNewService)
            }
        }
    }

    init {
        setup(activity)
    }

    private fun setup(activity: Activity) {
        val applicationKey = activity.getString(R.string.x3m_app_key)
        // With no logged-in user the id is "0"; a user with id 17 gives "17".
        val userId = if (Profile.getLoggedInUser() == null) "0" else (Profile.getLoggedInUser()?.id ?: 0).toString()
        val userProperties = UserProperties(userId)
        val consentData = ConsentInformation(true, null, null, false)
        val initSettings = InitSettings(userProperties, consentData, null, "1.4.0", false)
        // Loading waits for SDK init to finish, so the placement is requested only after startWith
        // completes.
        val callback: (InitResult) -> Unit = {
            val rewarded = XMediatorAds.getRewarded()
            rewarded.load(activity.getString(R.string.x3m_rewarded_ad_placement))
        }
        XMediatorAds.startWith(activity, applicationKey, initSettings, callback)

        val rewardedListener: RewardedAds.Listener = object : RewardedAds.Listener {

            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                // Rewarded loaded
                Log.d("Presenter", "Rewarded loaded. Placement $placementId, result: $loadResult")
            }

            override fun onEarnedReward(placementId: String) {
                // User earned reward
                if (lastImpression != null) {
                    if (saveActionRequest != null) saveActionRequest!!.adNetwork = lastImpression?.networkName
                    FirebaseEvents.logAdImpression(activity, lastImpression!!.networkName, "rewarded", lastImpression!!.revenue, "X3M")
                    FirebaseEvents.logAdPlayed(AppController.appContext)
                    grantReward()
                }
            }

            override fun onShowed(placementId: String) {
                // Rewarded shown
                AnalyticsEvents.logger.logAdView(AppController.appContext, AnalyticsEvents.logger.rewardedType)
                // Before any impression the network is recorded as X3M, whereas onClicked writes
                // null in that case.
                if (saveActionRequest != null) saveActionRequest!!.adNetwork = lastImpression?.networkName ?: "X3M"
            }

            override fun onClicked(placementId: String) {
                // Rewarded clicked
                if (saveActionRequest != null) {
                    // A click is reported immediately, with the action switched to click, wrapped
                    // in a new AdSaveActionRpcRequest.
                    saveActionRequest!!.adAction = AdSaveActionRpcRequest.AD_ACTION_CLICK
                    saveActionRequest!!.adNetwork = lastImpression?.networkName
                    saveAction(AdSaveActionRpcRequest(saveActionRequest!!))
                }
                AnalyticsEvents.logger.logAdClick(AppController.appContext, AnalyticsEvents.logger.rewardedType)
            }

            override fun onDismissed(placementId: String) {
                // Rewarded close on user closed
                // CLOSED and finishing happen on every user dismissal, rewarded or not.
                adClosed()
                finishAd()
            }

            override fun onFailedToShow(placementId: String, showError: ShowError) {
                // Failed to show rewarded, placementId is the id of the placement
                Log.d("Presenter", "Rewarded failed to show, $placementId: ${showError.message}")
                // Mirrors the not-ready branch of showAd, except that no save action with
                // adUnavailable is sent.
                unavailable.postValue(true)
                events.postValue(AdEvent.CLOSED)
                finishAd()
            }

            override fun onImpression(placementId: String, impressionData: ImpressionData) {
                // Store last impression data
                lastImpression = impressionData
                AnalyticsEvents.logger.logAdRevenue(activity, impressionData, saveActionRequest?.adPlace)
                FirebaseEvents.logAdRevenue(activity, impressionData.revenue)
            }

            // The value is kept across ads: each onImpression overwrites it, and nothing here
            // clears it.
            private var lastImpression: ImpressionData? = null
        }

        val rewardedAds = XMediatorAds.getRewarded()
        rewardedAds.addListener(rewardedListener)
    }

    override fun showAd(adSaveActionRpcRequest: AdSaveActionRpcRequest.Companion.DataModel?) {
        // The request is stored first because the listener callbacks read saveActionRequest later.
        // A null request leaves adAction as it was.
        this.saveActionRequest = adSaveActionRpcRequest
        if (saveActionRequest != null) {
            adAction = saveActionRequest!!.adAction
        }

        // With ads disabled the SDK is skipped: the ad closes at once and grantReward runs 500 ms
        // later on the current thread's Looper.
        if (AppUtils.areAdsDisabled()) {
            adClosed()
            Handler().postDelayed({ grantReward() }, 500)
            return
        }
        if (XMediatorAds.getRewarded().isReady()) {
            XMediatorAds.getRewarded().show(activity)
        }
        else {
            // When the ad is not ready, the code flags it unavailable, emits CLOSED, finishes,
            // then reports the request with adUnavailable set.
            unavailable.postValue(true)
            events.postValue(AdEvent.CLOSED)
            finishAd()
            if (saveActionRequest != null) {
                saveActionRequest!!.adUnavailable = true
                saveAction(AdSaveActionRpcRequest(saveActionRequest!!))
            }
        }
    }

    override fun isAdReady(): Boolean {
        return XMediatorAds.getRewarded().isReady()
    }
}
