/*
 * Adapts the SDK's MBRewardVideoHandler to the FullScreenCustomAdapter contract for rewarded ads.
 * load builds a handler from the load params, attaches one shared listener object and starts
 * loading. That listener turns SDK callbacks into calls on whichever load, show and reward
 * listeners the setters last stored. show uses the reward id saved by load, and isReady and
 * destroy act on the handler from the latest load. Listeners should be set before load or show,
 * since a callback that arrives while its listener is null is dropped.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.ExtendedRewardVideoListener
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

class RewardedMediationCustomAdapter : FullScreenCustomAdapter {

    private var rewardVideoHandler: MBRewardVideoHandler? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null
    private var rewardId: String? = null

    /**
     * The same instance is attached to every handler this adapter creates, so it always reports to
     * the listeners current when the callback fires, not those current at load time.
     */
    private val rewardVideoListener = object : ExtendedRewardVideoListener {
        override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds) {
            loadListener?.onLoaded()
        }

        // Left empty so onLoaded fires once, from onVideoLoadSuccess.
        override fun onLoadSuccess(mBridgeIds: MBridgeIds) {}

        override fun onLoadFailed(errorName: String) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = errorName))
        }

        override fun onVideoLoadFail(
            mBridgeIds: MBridgeIds,
            errorMsg: String
        ) {
            XMediatorLogger.warning(Category.mintegral) {
                "onVideoLoadFail: $errorMsg"
            }
            // Extracts the numeric error code and the error name from the SDK's message
            val regex = Regex("errorCode: (\\d+) errorMessage: (.+) errorMsg is (\\w+)")
            val result = regex.find(errorMsg)
            val groupValues = result?.groupValues
            // For example "errorCode: 3 errorMessage: timeout errorMsg is EXCEPTION_TIMEOUT" gives
            // code 3 and name EXCEPTION_TIMEOUT; a message that does not match leaves code null
            // and name "unknown_error".
            val code = groupValues?.get(1)?.toIntOrNull()
            val name: String = groupValues?.get(3) ?: "unknown_error"
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(errorName = name, adapterCode = code)
            )
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            showListener?.onShowed()
        }

        override fun onShowFail(
            mBridgeIds: MBridgeIds,
            errorMsg: String
        ) {
            XMediatorLogger.warning(Category.mintegral) {
                "onShowFail: $errorMsg"
            }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorName = errorMsg))
        }

        override fun onAdClose(
            mBridgeIds: MBridgeIds,
            rewardInfo: RewardInfo
        ) {
            // The reward is granted only for a completed view, and before onDismissed, so
            // listeners see the reward ahead of the dismissal.
            if (rewardInfo.isCompleteView) {
                rewardListener?.onEarnReward()
            }
            showListener?.onDismissed()
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds) {}

        override fun onVideoAdClicked(mBridgeIds: MBridgeIds) {
            showListener?.onClicked()
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds) {}
    }

    override fun load(
        activity: Activity,
        loadParams: MintegralLoadParams
    ) {
        rewardId = loadParams.rewardId
        val handler = MBRewardVideoHandler(activity, loadParams.placementId, loadParams.unitId)
        handler.setRewardVideoListener(rewardVideoListener)
        handler.load()
        rewardVideoHandler = handler
    }

    override fun show() {
        // A non-blank reward id saved by load selects the show overload that takes it; a null,
        // empty or whitespace-only id falls back to show() with no id, and nothing happens if load
        // was never called.
        rewardId?.takeIf { it.isNotBlank() }?.let { nonBlankRewardId ->
            rewardVideoHandler?.show(nonBlankRewardId)
        } ?: run {
            rewardVideoHandler?.show()
        }
    }

    override fun destroy() {
        // Only detaches the listener, so later SDK callbacks reach no adapter listener; the
        // handler reference itself is kept.
        rewardVideoHandler?.setRewardVideoListener(null)
    }

    /**
     * False until load has created a handler.
     */
    override fun isReady(): Boolean =
        rewardVideoHandler?.isReady() ?: false

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setRewardedListener(rewardListener: RewardListener?) {
        this.rewardListener = rewardListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }
}
