/*
 * Runs a client-side bid for an interstitial slot through the Pangle SDK, turning its load
 * callback into a suspend result. getBids passes a continuation to loadAd, which starts an SDK
 * load with a default request and the slot's bid ID. The listener resumes that continuation with a
 * RequestFailed error, or with a BidderAdapterResponse holding the price and the loaded ad under
 * ITT_REQUEST_KEY. No size is set on this request.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding
import kotlin.coroutines.coroutineContext

internal class PangleInterstitialC2SAdapter(
    val bidSlot: BidSlot
) : BidderAdapter {

    val adTypeName = "Interstitial"

    /**
     * Suspends until the load listener resumes the continuation handed to loadAd, and returns its
     * error or success value.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        return wrapCallback(coroutineContext) {
            loadAd(it)
        }
    }

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        val request = PAGInterstitialRequest()
        // The slot's bid ID identifies this load to the SDK, and the listener built here is the
        // only code that resumes the waiting getBids call.
        PAGInterstitialAd.loadAd(bidSlot.bidID, request, createLoadListener(safeContinuation))
    }

    private fun createLoadListener(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGInterstitialAdLoadListener {
            override fun onError(code: Int, message: String?) {
                // The error value is delivered before the warning is logged, and the log text
                // names Interstitial directly instead of using adTypeName.
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            adapterCode = code,
                            reason = message
                        )
                    )
                )
                XMediatorLogger.warning(Category.pangleBidding) { "Interstitial: load fail Code: $code Message: $message" }
            }

            override fun onAdLoaded(ad: PAGInterstitialAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$adTypeName: onAdLoaded" }
                // A missing or non-Double price becomes a null bid price rather than an error; for
                // example, a stored 0.8 becomes 0.8f.
                val price = ad.mediaExtraInfo["price"] as? Double
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            price?.toFloat(),
                            mapOf(ITT_REQUEST_KEY to ad),
                            type = bidSlot.bidType
                        )
                    )
                )
            }
        }

    companion object {
        /**
         * Key under which the loaded PAGInterstitialAd is stored in the response map.
         */
        const val ITT_REQUEST_KEY = "interstitial_request"
    }
}
