/*
 * Runs one banner bid through the Helium SDK and turns the outcome into an Either of
 * AdapterLoadError or BidderAdapterResponse for the prebid flow. getBids suspends while loadAd
 * either reuses a banner cached for the slot's bid ID or creates a HeliumBannerAd and waits for
 * its onAdCached callback. That callback's data goes through handleResult, which maps SDK errors,
 * or reads the winning price, stores the banner in the shared HeliumBannerCache when caching is
 * on, and builds the response. The bannerAd field is shared state: loadAd sets it, and
 * handleLoaded and buildParams read it afterwards.
 */
package com.drabenex.xmediator.mediation.helium.adapter.bidder

import android.content.Context
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerCache
import com.drabenex.xmediator.mediation.helium.entities.HeliumBannerResult
import com.drabenex.xmediator.mediation.helium.entities.findTrackName
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.entities.toServerParams
import com.drabenex.xmediator.mediation.helium.utils.helium
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import kotlin.coroutines.coroutineContext

internal class HeliumBannerBidderAdapter(
    private val context: Context,
    private val bidderConfiguration: BannerBidderConfiguration
) : BidderAdapter {
    private val bidSlot = bidderConfiguration.bidSlot
    /**
     * Set by loadAd from either the cache or a new load, so it is null until loadAd runs and
     * "cached_ad" is only added to local params after that.
     */
    private var bannerAd: HeliumBannerAd? = null

    /**
     * Local params for the bid response; the sub network entry appears only when the bid info
     * yields a partner id.
     */
    private fun buildParams(subNetwork: String?): Map<String, Any> {
        return buildMap {
            put("placement_id", bidSlot.bidID)
            if (subNetwork != null) {
                put("sub_network_name", subNetwork)
            }
            val ad = bannerAd
            if (ad != null) {
                put("cached_ad", ad)
            }
        }
    }

    /**
     * Sizes other than Phone, Tablet and Mrec fall back to STANDARD rather than failing.
     */
    private fun toHeliumBannerSize(): HeliumBannerAd.HeliumBannerSize = when (bidderConfiguration.bannerSize) {
        BannerSize.Phone -> HeliumBannerAd.HeliumBannerSize.STANDARD
        BannerSize.Tablet -> HeliumBannerAd.HeliumBannerSize.LEADERBOARD
        BannerSize.Mrec -> HeliumBannerAd.HeliumBannerSize.MEDIUM
        else -> HeliumBannerAd.HeliumBannerSize.STANDARD
    }

    /**
     * Returns null when the cacheBannerEnabled flag is off, so the safe calls on the result turn
     * cache reads and writes into no-ops.
     */
    private fun resolveCache(): HeliumBannerCache? {
        return if (XMediatorHeliumMediationNetwork.cacheBannerEnabled) HeliumBannerCache else null
    }

    private fun handleFailToLoad(error: ChartboostMediationAdException): Either<AdapterLoadError, BidderAdapterResponse> {
        val mediationError = error.chartboostMediationError
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded with Error = code: ${mediationError.code} message: ${mediationError.message} cause: ${mediationError.cause} resolution: ${mediationError.resolution} " }
        return error(requestFailed(mediationError))
    }

    /**
     * A non-null error takes priority, even if winning bid info also arrived.
     */
    fun handleResult(result: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        return when {
            result.error != null -> handleFailToLoad(result.error)
            else -> handleLoaded(result)
        }
    }

    private fun handleLoaded(result: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded  with bidInfo: $result" }
        // A value such as "1.25" parses to 1.25; a missing or non-numeric price gives null and the
        // error branch.
        val price = result.winningBidInfo["price"]?.toDoubleOrNull()
        return if (price != null) {
            // The banner is cached under the bid ID only when a price was parsed, so a later
            // loadAd for this slot can rebuild the same response without a new request.
            bannerAd?.let { bannerAd ->
                resolveCache()?.put(
                    bidSlot.bidID,
                    HeliumBannerCache.BannerCached(
                        bannerAd,
                        price,
                        result.winningBidInfo,
                        result.loadId
                    )
                )
            }
            buildSuccess(price, result)
        } else {
            XMediatorLogger.error(Category.helium) { "${bidSlot.adType} - Loaded but no price in bid info" }
            error(AdapterLoadError.RequestFailed(100002, reason = "No price in bid info"))
        }
    }

    /**
     * The ecpm is narrowed from Double to Float, and serverParams receive the loadId, which is
     * null outside hybrid mode.
     */
    private fun buildSuccess(price: Double, result: HeliumBannerResult) = success(
        BidderAdapterResponse(
            ecpm = price.toFloat(),
            localParams = buildParams(result.winningBidInfo.getPartnerId()),
            serverParams = result.winningBidInfo.toServerParams(result.loadId),
            type = bidSlot.bidType,
            trackName = result.winningBidInfo.findTrackName(bidderConfiguration)
        )
    )

    private fun loadAd(
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        XMediatorLogger.debug(Category.helium) { "${bidSlot.adType}: onLoad" }
        // Reuse a banner already cached for this bid slot instead of loading a new one
        val cache = resolveCache()
        // On a cache hit the response is rebuilt from the stored price, bid info and loadId with
        // no error, and the continuation resumes without contacting the SDK.
        val cached = cache?.get(bidSlot.bidID)
        if (cached != null) {
            bannerAd = cached.banner
            safeContinuation.resume(
                buildSuccess(
                    price = cached.price,
                    result = HeliumBannerResult(
                        winningBidInfo = cached.winningBidInfo,
                        loadId = cached.loadId,
                        error = null
                    )
                )
            )
            // Returning here keeps a second banner from being created and loaded for the same
            // request.
            return
        }

        // Only onAdCached resumes the continuation; impression and click callbacks do nothing in
        // this adapter.
        bannerAd = HeliumBannerAd(context, bidSlot.bidID, toHeliumBannerSize(), object : HeliumBannerAdListener {
            override fun onAdImpressionRecorded(placementName: String) = Unit
            override fun onAdClicked(placementName: String) = Unit
            override fun onAdCached(
                placementName: String,
                loadId: String,
                winningBidInfo: Map<String, String>,
                error: ChartboostMediationAdException?
            ) {
                XMediatorLogger.debug(Category.helium) { "onAdCached: loadId -> $loadId " }
                // The load id is only forwarded in hybrid mode
                val loadUUID = when (XMediatorHeliumMediationNetwork.hybridMode) {
                    true -> loadId
                    false -> null
                }
                val result = HeliumBannerResult(
                    winningBidInfo,
                    loadUUID,
                    error
                )
                // The suspended getBids call receives the mapped result here, from inside the SDK
                // callback.
                safeContinuation.resume(handleResult(result))
            }
        })
        // The load starts only after the listener is attached and bannerAd is assigned, so
        // handleLoaded can see the banner when caching it.
        bannerAd?.load()
    }

    /**
     * wrapCallback hands loadAd a continuation and suspends until the cache path or onAdCached
     * resumes it.
     */
    override suspend fun getBids(): Either<out AdapterLoadError, BidderAdapterResponse> =
        wrapCallback(coroutineContext) { loadAd(it) }
}
