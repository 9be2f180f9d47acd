/*
 * Wraps Mintegral's bidding interstitial handler behind FullScreenCustomAdapter and turns its
 * callbacks into calls on the mediator's load and show listeners. load creates the handler,
 * attaches one shared callback object and loads from the bid token. isReady reports false and show
 * does nothing until load has run. Listeners may be set or replaced at any time, because the
 * callbacks read the fields only when they fire.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.bidder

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
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class InterstitialBidderCustomAdapter : FullScreenCustomAdapter {

    /**
     * Null until load runs; each call to load replaces it with a new handler.
     */
    private var handler: MBBidNewInterstitialHandler? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null

    override fun load(
        activity: Activity,
        loadParams: MintegralLoadParams,
    ) {
        MBBidNewInterstitialHandler(activity, loadParams.placementId, loadParams.unitId).apply {
            // The callback is attached before loadFromBid so that the load result reaches it.
            setRewardVideoListener(listener)
            loadFromBid(loadParams.bidToken)
            handler = this
        }
    }

    override fun destroy() {
        // Only detaches the callback, so later SDK events are dropped; the handler reference is
        // kept, so isReady still queries it.
        handler?.setRewardVideoListener(null)
    }

    override fun isReady(): Boolean = handler?.isBidReady() ?: false

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun show() {
        handler?.showFromBid()
    }

    /**
     * Initialized when the adapter is constructed, so it is already set by the time load passes it
     * to the handler.
     */
    private val listener = object : NewInterstitialListener {
        override fun onResourceLoadFail(mBridgeIds: MBridgeIds?, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onVideoLoadFail: $errorMsg" }

            // Expected format: "errorCode: <code> errorMessage: <message> errorMsg is <name>"
            val resultGroups = "errorCode: (\\d+) errorMessage: (.+) errorMsg is (\\w+)"
                .toRegex()
                .find(errorMsg)?.groupValues
            // Example: "errorCode: 3 errorMessage: timed out errorMsg is EXCEPTION_TIMEOUT" gives
            // adapterCode 3 and errorName EXCEPTION_TIMEOUT. A message that doesn't match the
            // pattern gives a null code and unknown_error.
            val errorCode = resultGroups?.get(1)?.toIntOrNull()
            val errorName = resultGroups?.get(3) ?: "unknown_error"
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adapterCode = errorCode, errorName = errorName))
        }

        override fun onShowFail(mBridgeIds: MBridgeIds, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onShowFail: $errorMsg" }
            // The raw message is used as the error name here, without the parsing applied to load
            // failures.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = errorMsg))
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds) {
            showListener?.onClicked()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            showListener?.onDismissed()
        }

        // This and the other empty callbacks forward nothing; dismissal is reported only from
        // onAdClose.
        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            showListener?.onShowed()
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
        }

        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds?) {
        }

        // Load success is reported from this callback, not from onLoadCampaignSuccess.
        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds?) {
            loadListener?.onLoaded()
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
        }
    }
}
