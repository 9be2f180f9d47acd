/*
 * Wraps a Mintegral interstitial handler that loads with the plain load call instead of a bid
 * token. load builds the handler for the placement and unit, attaches the shared callback object
 * and starts loading. show and isReady use the stored handler, so before load show does nothing
 * and isReady is false. Callbacks go to the load and show listeners set at the time each one
 * fires. No reward listener exists here, so reward data from the SDK is ignored. destroy detaches
 * the callback object.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class InterstitialMediationCustomAdapter : FullScreenCustomAdapter {

    private var interstitialHandler: MBNewInterstitialHandler? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        interstitialHandler = MBNewInterstitialHandler(
            activity,
            loadParams.placementId,
            loadParams.unitId
        ).apply {
            setInterstitialVideoListener(interstitialListener)
            // The callback object is attached before load starts, so resource load results reach
            // interstitialListener.
            load()
        }
    }

    override fun destroy() {
        // The handler reference stays set, so isReady still queries it after destroy.
        interstitialHandler?.setInterstitialVideoListener(null)
    }

    override fun isReady(): Boolean {
        return interstitialHandler?.isReady ?: false
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun show() {
        // When load never ran, nothing happens and no show failure is reported.
        interstitialHandler?.show()
    }

    /**
     * Built during construction, so it exists before any load call. Listener fields are read at
     * callback time, so later replacements take effect for later events.
     */
    private val interstitialListener = object : NewInterstitialListener {
        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds) {
            // Only resource load success counts as loaded; onLoadCampaignSuccess below is ignored.
            loadListener?.onLoaded()
        }

        override fun onResourceLoadFail(mBridgeIds: MBridgeIds, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onResourceLoadFail: itt - $errorMsg" }
            // For "errorCode: 7 errorMessage: x y errorMsg is abc" the groups give code 7 and name
            // "abc". If nothing matches, the code is null and the name "unknown_error".
            val regex = Regex("errorCode: (\\d+) errorMessage: (.+) errorMsg is (\\w+)")
            val matchResult = regex.find(errorMsg)

            // Extracts the numeric error code and the error name from the SDK message
            val groupValues = matchResult?.groupValues
            // toIntOrNull turns a code too large for Int into null.
            val errorCode = groupValues?.get(1)?.toIntOrNull()
            val errorName = groupValues?.get(3) ?: "unknown_error"

            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = errorCode,
                    errorName = errorName
                )
            )
        }

        override fun onShowFail(mBridgeIds: MBridgeIds, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onShowFail: itt - $errorMsg" }
            // The raw SDK message is passed on unparsed as the error name.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = errorMsg))
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds) {
            showListener?.onClicked()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            // Dismissal is reported regardless of rewardInfo.
            showListener?.onDismissed()
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            showListener?.onShowed()
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds) = Unit

        override fun onEndcardShow(mBridgeIds: MBridgeIds) = Unit

        // Rewarded closes are dropped because this adapter has no reward listener.
        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) = Unit

        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds) = Unit
    }
}
