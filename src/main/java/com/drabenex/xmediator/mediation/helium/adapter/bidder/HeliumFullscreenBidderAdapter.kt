/*
 * Gets a bid for one fullscreen ad slot from the Chartboost Mediation (Helium) SDK and turns it
 * into a BidderAdapterResponse. getBids first asks the shared fullscreen cache, which is only used
 * when caching is enabled, and reuses a stored ad and price. Otherwise it suspends through
 * wrapCallback, starts an SDK load, and resumes from the load listener. A loaded ad with a
 * parseable price becomes a success and is stored in the cache. A missing price, an SDK error, or
 * a result with neither ad nor error becomes an AdapterLoadError.
 */
package com.drabenex.xmediator.mediation.helium.adapter.bidder

import android.content.Context

import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.ad.AdLoadResult
import com.chartboost.heliumsdk.ad.ChartboostMediationAdLoadRequest
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdLoadListener
import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAdLoadResult
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.adapter.HeliumFullscreenCache
import com.drabenex.xmediator.mediation.helium.entities.findTrackName
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.entities.toServerParams
import com.drabenex.xmediator.mediation.helium.utils.helium
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import kotlin.coroutines.coroutineContext

internal class HeliumFullscreenBidderAdapter(
    private val context: Context,
    private val bidderConfiguration: BidderConfiguration
) : BidderAdapter {

    /**
     * Holds the slot's bid ID, ad type and bid type, which every log line, cache key and response
     * in this class reads.
     */
    private val bidSlot = bidderConfiguration.bidSlot

    private fun buildAdParams(ad: ChartboostMediationFullscreenAd): Map<String, Any> {
        // The map carries the loaded ad object itself under "cached_ad", next to the slot's bid
        // ID.
        val params = mutableMapOf<String, Any>("cached_ad" to ad, "placement_id" to bidSlot.bidID)

        // sub_network_name is added only when the bid info yields a non-null partner ID; otherwise
        // the key is absent.
        ad.winningBidInfo.getPartnerId()?.let { params["sub_network_name"] = it }

        return params
    }

    private fun handleLoadedAd(
        ad: ChartboostMediationFullscreenAd,
        loadId: String?
    ): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded  with bidInfo: ${ad.winningBidInfo} | requestIdentifier: $loadId" }
        // The price comes in as text. For example, "1.25" parses to 1.25, is cached, and is
        // returned as 1.25f. A missing key or unparseable text such as "abc" falls through to
        // handleMissingPrice, and nothing is cached.
        ad.winningBidInfo["price"]?.let { priceText ->
            priceText.toDoubleOrNull()?.let { price ->
                getCache()?.put(bidSlot.bidID, HeliumFullscreenCache.FullscreenCached(ad, price, loadId))
                // The cache put happens first, so a later getBids for the same bid ID can answer
                // from the cache without loading again.
                return createSuccessResponse(price, ad, loadId)
            }
        }
        return handleMissingPrice()
    }

    /**
     * Returns null when fullscreen caching is disabled, which turns both the put and the get into
     * no-ops.
     */
    private fun getCache(): HeliumFullscreenCache? =
        HeliumFullscreenCache.takeIf { XMediatorHeliumMediationNetwork.cacheFullscreenEnabled }

    private fun handleMissingPrice(): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.error(Category.helium) { "${bidSlot.adType} - Loaded but no price in bid info" }
        return AdapterLoadError.RequestFailed(100002, null, "No price in bid info").error()
    }

    private fun handleLoadError(error: ChartboostMediationError): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded with Error = code: ${error.code} message: ${error.message} cause: ${error.cause} resolution: ${error.resolution} " }
        // The SDK error is mapped to a request-failed load error by the requestFailed extension.
        return error.requestFailed().error()
    }

    /**
     * The price is narrowed to Float. The server params take the load ID, which is null unless
     * hybrid mode is on.
     */
    private fun createSuccessResponse(price: Double, ad: ChartboostMediationFullscreenAd, loadId: String?): Either<AdapterLoadError, BidderAdapterResponse> =
        BidderAdapterResponse(
            price.toFloat(),
            buildAdParams(ad),
            ad.winningBidInfo.toServerParams(loadId),
            bidSlot.bidType,
            ad.winningBidInfo.findTrackName(bidderConfiguration)
        ).success()

    private fun handleUnexpectedFailure(): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.error(Category.helium) { "${bidSlot.adType} - Fail to Load With No Error" }
        // Reached only when the SDK reported a load with neither an ad nor an error.
        return AdapterLoadError.Unexpected.error()
    }

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        // Only the load listener drives the result. The fullscreen listener passed here ignores
        // every event.
        HeliumSdk.loadFullscreenAdFromJava(
            context,
            ChartboostMediationAdLoadRequest(bidSlot.bidID, Keywords()),
            EmptyFullscreenAdListener(),
            object : ChartboostMediationFullscreenAdLoadListener {
                override fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult) {
                    XMediatorLogger.info(Category.helium) { "onAdLoaded: Load id -> ${result.loadId}" }
                    // This is the single point where the suspended getBids call gets its value on
                    // a fresh load.
                    safeContinuation.resume(handleFullscreenLoadResult(result))
                }
            })
    }

    /**
     * A cache hit answers at once, with no SDK call and no suspension.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        getCache()?.get(bidSlot.bidID)?.let { fullscreenCached ->
            createSuccessResponse(fullscreenCached.price, fullscreenCached.fullscreen, fullscreenCached.loadId)
        } ?: wrapCallback(coroutineContext) { safeContinuation -> loadAd(safeContinuation) }

    /**
     * Called only when the result has no ad. An attached error takes priority; otherwise the
     * failure is treated as unexpected.
     */
    private fun handleLoadResult(loadFullscreenAd: AdLoadResult): Either<AdapterLoadError, BidderAdapterResponse> =
        loadFullscreenAd.error?.let { handleLoadError(it) } ?: handleUnexpectedFailure()

    internal fun handleFullscreenLoadResult(loadFullScreenAd: ChartboostMediationFullscreenAdLoadResult): Either<AdapterLoadError, BidderAdapterResponse> =
        loadFullScreenAd.ad?.let {
            // The load ID is passed on only in hybrid mode. Otherwise null flows into the cache
            // entry and the server params.
            handleLoadedAd(it, if (XMediatorHeliumMediationNetwork.hybridMode) loadFullScreenAd.loadId else null)
        } ?: handleLoadResult(loadFullScreenAd)

    /**
     * A no-op listener that satisfies the SDK's required fullscreen listener during loading.
     */
    class EmptyFullscreenAdListener : ChartboostMediationFullscreenAdListener {
        override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {}
        override fun onAdClosed(ad: ChartboostMediationFullscreenAd, error: ChartboostMediationAdException?) {}
        override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {}
        override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {}
        override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {}
    }
}
