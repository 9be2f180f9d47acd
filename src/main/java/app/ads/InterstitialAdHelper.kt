/*
 * Wraps the XMediatorAds interstitial SDK as an AdPresenter: constructing the helper starts the
 * SDK, registers a listener and requests a load of the configured placement. submitAdAction stores
 * the caller's data model and shows the ad once it is ready. The listener callbacks then update
 * the loading, adReady, completed and reward flags, pass events to listener on the UI thread, save
 * view and click actions tagged with the last impression's network, and log analytics. Each
 * dismissal requests a new load through showAd, so a fresh ad is prepared after every one shown.
 */
package app.ads

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Profile
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import app.log.Logger
import app.util.AnalyticsEvents
import app.util.AppPrefs
import app.util.AppUtils
import app.util.FirebaseEvents

class InterstitialAdHelper(
    private var activity: Activity,
    private val mNewApiService: ApiNewService
) : AdPresenter(activity, mNewApiService) {

    companion object {
        /**
         * Returns the given presenter when it is non-null, so an existing instance is reused and
         * the SDK setup in init runs only when a new helper is built.
         */
        fun obtain(adHelper: AdPresenter?, activity: Activity, apiNewService: ApiNewService): AdPresenter =
            adHelper ?: InterstitialAdHelper(activity, apiNewService)
    }

    init {
        // Runs during construction, so SDK start, listener registration and the first load all
        // happen as soon as the helper exists.
        initAds(activity)
    }

    private fun initAds(activity: Activity) {
        val appKey = activity.getString(R.string.x3m_app_key)

        // The logged-in user's id becomes the user property; with no logged-in user, or a null id,
        // the value is "0".
        val userProperties =
            UserProperties(if (Profile.getLoggedInUser() != null) (Profile.getLoggedInUser()?.id
                ?: 0).toString() else "0")

        val consentInformation = ConsentInformation(true, null, null, false)

        // The completion callback requests a load of the interstitial placement once startup
        // finishes; another load is requested directly after the listener is added below.
        XMediatorAds.startWith(
            activity, appKey, InitSettings(
                userProperties, consentInformation, null, "1.4.0", false
            )
        ) {
            XMediatorAds.interstitial.load(activity.getString(R.string.x3m_interstitial_ad_placement))
        }

        val xMedInterstitialAds = XMediatorAds.interstitial
        // Calls to listener are posted through runOnUiThread, so they run on the main thread
        // whatever thread the SDK calls back on.
        xMedInterstitialAds.addListener(object : InterstitialAds.Listener {

            // Holds the latest impression so the view and click records can carry its network
            // name; it stays null until the first impression, and then adNetwork is saved as null.
            private var lastImpressionData: ImpressionData? = null

            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                loading = false
                adReady = true

                // completed works as a one-shot flag: the load reaches listener only when it is
                // set, and clearing it first stops later loads from reporting again.
                if (completed) {
                    completed = false

                    listener?.let {
                        activity.runOnUiThread {
                            it.onAdLoaded()
                        }
                    }
                }
            }

            override fun onImpression(placementId: String, impressionData: ImpressionData) {
                lastImpressionData = impressionData
                // rewarded is set here and cleared again in onShowed.
                rewarded = true

                val event = AnalyticsEvents
                event.logAdView(AppController.appContext, event.interstitialType)

                FirebaseEvents.logAdImpression(
                    activity,
                    impressionData.networkName,
                    "interstitial",
                    impressionData.revenue,
                    "X3M"
                )
                FirebaseEvents.logAdRevenue(activity, impressionData.revenue)
            }

            override fun onShowed(placementId: String) {
                rewarded = false
                Logger.log("")

                listener?.let {
                    activity.runOnUiThread {
                        it.onAdShown()
                    }
                }

                // A view action is saved only when submitAdAction has supplied a data model, and
                // it is tagged with the network from the last impression.
                dataModel?.apply {
                    adNetwork = lastImpressionData?.networkName
                    adAction = AdSaveActionRpcRequest.AD_ACTION_VIEW
                    saveAdAction(AdSaveActionRpcRequest(this))
                }

            }

            override fun onClicked(placementId: String) {
                listener?.let {
                    activity.runOnUiThread {
                        it.onAdClicked()
                    }
                }

                dataModel?.apply {
                    adNetwork = lastImpressionData?.networkName
                    adAction = AdSaveActionRpcRequest.AD_ACTION_CLICK
                    saveAdAction(AdSaveActionRpcRequest(this))
                }
                val event = AnalyticsEvents
                event.logAdClick(AppController.appContext, event.interstitialType)
            }

            override fun onDismissed(placementId: String) {
                adReady = false
                rewardGranted = false
                // Requests the next load, so a new interstitial is prepared after each dismissal.
                showAd()

                listener?.let {
                    activity.runOnUiThread {
                        it.onAdClosed()
                    }
                }
                // Resets the stored play-time counter, so it counts from this ad.
                AppPrefs.putInt("pref_play_time_from_last_ad", 0)
            }

            override fun onFailedToShow(placementId: String, showError: ShowError) {
                loading = false
                rewardGranted = true
                // As in onLoaded, the failure reaches listener only if completed was set, and
                // clearing it makes the report fire once.
                if (completed) {
                    completed = false
                    listener?.let {
                        activity.runOnUiThread {
                            it.onAdFailed()
                        }
                    }
                }
            }
        })

        xMedInterstitialAds.load(activity.getString(R.string.x3m_interstitial_ad_placement))
    }

    override fun submitAdAction(adSaveActionRpcRequest: AdSaveActionRpcRequest.Companion.DataModel?) {
        // Nothing is stored or shown unless ads are enabled and AppUtils allows showing; if the
        // interstitial is not ready, the data model is still stored but no ad appears.
        if (!AppUtils.areAdsDisabled() && AppUtils.canShowAds()) {
            dataModel = adSaveActionRpcRequest
            if (XMediatorAds.interstitial.isReady()) {
                XMediatorAds.interstitial.show(activity)
            }
        }
    }

    override fun canShow(): Boolean {
        // Reads readiness straight from the SDK, not from the adReady flag.
        return XMediatorAds.interstitial.isReady()
    }

    override fun showAd() {
        // Only requests a load of the placement; the ad is displayed through submitAdAction.
        XMediatorAds.interstitial.load(activity.getString(R.string.x3m_interstitial_ad_placement))
    }
}
