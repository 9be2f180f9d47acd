/*
 * Wraps a Mintegral bid-based rewarded video handler behind the FullScreenCustomAdapter contract.
 * load stores the reward id, builds a handler for the placement and unit, attaches the shared
 * callback object and loads from the bid token. show and isReady act on that stored handler, so
 * before load show does nothing and isReady is false. SDK callbacks are forwarded to whichever
 * load, show and reward listeners are set when each event fires. destroy detaches the callback
 * object so later SDK events are dropped.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.bidder

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

internal class RewardedBidderCustomAdapter : FullScreenCustomAdapter {

    private var bidRewardVideoHandler: MBBidRewardVideoHandler? = null
    private var rewardId: String? = null
    private var loadListener: LoadableListener? = null
    private var rewardListener: RewardListener? = null
    private var showListener: AdapterShowListener? = null

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        rewardId = loadParams.rewardId
        bidRewardVideoHandler = MBBidRewardVideoHandler(
            activity,
            loadParams.placementId,
            loadParams.unitId
        ).apply {
            // The callback object is attached before loadFromBid starts, so load results reach
            // rewardVideoListener.
            setRewardVideoListener(rewardVideoListener)
            loadFromBid(loadParams.bidToken)
        }
    }

    override fun show() {
        val placementRewardId = rewardId
        bidRewardVideoHandler?.apply {
            // A null, empty or whitespace-only reward id, such as "" or "  ", falls back to the
            // no-argument showFromBid.
            if (!placementRewardId.isNullOrBlank()) {
                showFromBid(placementRewardId)
            } else {
                showFromBid()
            }
        }
    }

    override fun destroy() {
        // Only the SDK listener is cleared; the handler reference is kept, so isReady still
        // queries it afterwards.
        bidRewardVideoHandler?.setRewardVideoListener(null)
    }

    override fun isReady(): Boolean {
        return bidRewardVideoHandler?.isBidReady ?: false
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setRewardedListener(rewardListener: RewardListener?) {
        this.rewardListener = rewardListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    /**
     * Built during construction, so it exists before any load call. Each callback reads the
     * listener fields when it fires, so a listener replaced later gets only the events that
     * follow.
     */
    private val rewardVideoListener: RewardVideoListener = object : RewardVideoListener {
        override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds) {
            // Loaded is reported on video load success; onLoadSuccess below is ignored.
            loadListener?.onLoaded()
        }

        override fun onLoadSuccess(mBridgeIds: MBridgeIds) = Unit

        override fun onVideoLoadFail(mBridgeIds: MBridgeIds, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onVideoLoadFail: $errorMsg" }
            // For "errorCode: 12 errorMessage: bad req errorMsg is abc" the groups give code 12
            // and name "abc". A message that does not match gives a null code and the name
            // "unknown_error".
            val regex = Regex("errorCode: (\\d+) errorMessage: (.+) errorMsg is (\\w+)")
            val matchResult = regex.find(errorMsg)

            // Extracts the numeric error code and the error name from the SDK message
            val groupValues = matchResult?.groupValues
            // toIntOrNull yields null when the digits overflow Int, for example an eleven-digit
            // code.
            val errorCode = groupValues?.get(1)?.toIntOrNull()
            val errorName = groupValues?.get(3) ?: "unknown_error"

            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = errorCode,
                    errorName = errorName
                )
            )
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            showListener?.onShowed()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            // The reward fires only for a completed view and always before dismissal, which is
            // reported either way.
            if (rewardInfo.isCompleteView) {
                rewardListener?.onEarnReward()
            }
            showListener?.onDismissed()
        }

        override fun onShowFail(mBridgeIds: MBridgeIds, errorMsg: String) {
            XMediatorLogger.warning(Category.mintegral) { "onShowFail: $errorMsg" }
            // The raw SDK message becomes the error name; it is not parsed like load errors.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = errorMsg))
        }

        override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
            showListener?.onClicked()
        }

        // Video completion and end card events have no matching listener call.
        override fun onVideoComplete(mBridgeIds: MBridgeIds?) = Unit

        override fun onEndcardShow(mBridgeIds: MBridgeIds?) = Unit
    }
}
