/*
 * Runs a client-side bid for a banner slot through the Pangle SDK and turns the SDK's callback
 * answer into a suspend result. getBids hands a continuation to loadAd. loadAd builds a request
 * sized from the configured BannerSize and starts the SDK load with the slot's bid ID. The
 * listener then resumes that continuation with either a RequestFailed error or a
 * BidderAdapterResponse carrying the price and the loaded ad.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.drabenex.xmediator.core.domain.banner.BannerSize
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

internal class PangleBannerC2SAdapter(
    private val bannerSize: BannerSize,
    val bidSlot: BidSlot
) : BidderAdapter {

    val adTypeName = "Banner"

    /**
     * Suspends until the load listener resumes the continuation handed to loadAd, and returns
     * whatever error or success value the listener supplies.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        return wrapCallback(coroutineContext) {
            loadAd(it)
        }
    }

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        XMediatorLogger.debug(Category.pangleBidding) { "$adTypeName: onLoad" }
        val request = PAGBannerRequest(buildBannerSize())
        // The slot's bid ID identifies this load to the SDK, and the listener built here is the
        // only code that receives the continuation, so it alone completes the waiting getBids
        // call.
        PAGBannerAd.loadAd(bidSlot.bidID, request, createLoadListener(safeContinuation))
    }

    /**
     * Width and height are copied unchanged from the configured BannerSize into the SDK's own size
     * type.
     */
    private fun buildBannerSize() =
        PAGBannerSize(
            bannerSize.width,
            bannerSize.height
        )

    private fun createLoadListener(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGBannerAdLoadListener {
            override fun onError(code: Int, message: String?) {
                XMediatorLogger.warning(Category.pangleBidding) { "$adTypeName: load fail Code: $code Message: $message" }
                // An SDK failure is not thrown; its code and possibly null message become a
                // RequestFailed error value.
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            adapterCode = code,
                            reason = message
                        )
                    )
                )
            }

            override fun onAdLoaded(ad: PAGBannerAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$adTypeName: onAdLoaded" }
                // A missing price key or a value that is not a Double gives null, so the response
                // carries no price rather than failing; a stored 1.25 becomes 1.25f.
                val ecpm = ad.mediaExtraInfo["price"] as? Double
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            ecpm?.toFloat(),
                            mapOf(BAN_REQUEST_KEY to ad),
                            type = bidSlot.bidType
                        )
                    )
                )
            }
        }

    companion object {
        /**
         * Key under which the loaded PAGBannerAd is stored in the response map, so the consumer of
         * the response can look the ad up by it.
         */
        const val BAN_REQUEST_KEY = "banner_request"
    }
}
