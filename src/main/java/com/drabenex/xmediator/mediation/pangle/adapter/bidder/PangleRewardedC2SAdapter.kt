/*
 * Fetches a Pangle rewarded ad for one bid slot and turns Pangle's callback-based load into a
 * suspend result. getBids suspends through wrapCallback on a SafeContinuation, requestAd starts
 * the load with the slot's bidID, and the load listener resumes that continuation. On error it
 * resumes with an AdapterLoadError; on success it resumes with a BidderAdapterResponse carrying
 * the price, the slot's bid type and the loaded ad.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding
import kotlin.coroutines.coroutineContext

internal class PangleRewardedC2SAdapter(
    private val bidSlot: BidSlot
) : BidderAdapter {
    private val tag = "Rewarded"

    companion object {
        /**
         * Key under which the loaded PAGRewardedAd is stored in the response's localParams.
         */
        const val REW_REQUEST_KEY = "rewarded_request"
    }

    /**
     * Starts the load with a default request; the result arrives only through the listener, never
     * as a return value.
     */
    private fun requestAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        PAGRewardedAd.loadAd(
            bidSlot.bidID,
            PAGRewardedRequest(),
            createLoadListener(safeContinuation)
        )
    }

    private fun createLoadListener(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGRewardedAdLoadListener {
            override fun onError(code: Int, message: String?) {
                // Pangle's code and message go into RequestFailed unchanged, and the message may
                // be null; the warning is logged only after resuming.
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            adapterCode = code,
                            reason = message,
                        )
                    )
                )

                XMediatorLogger.warning(Category.pangleBidding) { "$tag: load fail Code: $code Message: $message" }
            }

            override fun onAdLoaded(ad: PAGRewardedAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$tag: onAdLoaded" }
                // A stored Double 0.85 becomes ecpm 0.85f below; a missing key or a non-Double
                // value gives a null price and therefore a null ecpm.
                val price = ad.mediaExtraInfo["price"] as? Double
                // The ad object itself travels in localParams, so the loaded instance is handed on
                // together with its bid.
                val response = BidderAdapterResponse(
                    ecpm = price?.toFloat(),
                    localParams = mapOf(REW_REQUEST_KEY to ad),
                    type = bidSlot.bidType
                )
                safeContinuation.resume(success(response))

            }

        }

    /**
     * Suspends the caller in the current coroutine context until one of the listener callbacks
     * resumes the continuation.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        wrapCallback(coroutineContext) { requestAd(it) }
}
