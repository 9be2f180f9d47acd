/*
 * Builds the ad unit configuration and bid response for a Prebid load from already parsed load
 * params. createFrom asks the BidAdm for its markup asynchronously and reports only through the
 * callback. A load error passes through unchanged. On success it builds a configuration from the
 * banner and rewarded flags, then a BidResponse from JSON made of the markup and the size, and
 * stores both in one PrebidMobileParams.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.prebid_mobile.utils.BidResponseJson
import org.prebid.mobile.api.data.AdFormat
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse

internal class PrebidMobileParams private constructor(
    val adUnitConfiguration: AdUnitConfiguration,
    val bidResponse: BidResponse
) {

    companion object {

        fun createFrom(
            loadParams: PrebidMobileLoadParams,
            width: Int = 640,
            height: Int = 360,
            isBanner: Boolean = false,
            callback: (Either<AdapterLoadError, PrebidMobileParams>) -> Unit
        ) {
            loadParams.bidAdm.getAdm {
                when (it) {
                    is Either.Error -> callback(error(it.error))
                    is Either.Success -> {
                        callback(success(createBidResponsePair(
                            adm = it.value,
                            width = width,
                            height = height,
                            adUnitConfiguration = createConfiguration(isBanner, loadParams.isRewarded)
                        ).let { pair ->
                            PrebidMobileParams(pair.first, pair.second)
                        }))
                    }
                }
            }
        }

        private fun createConfiguration(
            banner: Boolean,
            isRewarded: Boolean
        ): AdUnitConfiguration {
            val adUnitConfiguration = AdUnitConfiguration()
            adUnitConfiguration.F(isRewarded)

            // Non-banner requests skip the format call and keep whatever format a fresh
            // configuration starts with.
            if (banner) {
                adUnitConfiguration.a(AdFormat.BANNER)
            }

            return adUnitConfiguration
        }

        private fun createBidResponsePair(
            adm: String,
            width: Int,
            height: Int,
            adUnitConfiguration: AdUnitConfiguration
        ) : Pair<AdUnitConfiguration, BidResponse> {

            // The same configuration instance is returned as first and passed into BidResponse, so
            // both properties of PrebidMobileParams share it.
            val bidResponseString = BidResponseJson(adm, width, height).getJson()

            return Pair(
                first = adUnitConfiguration,
                second = BidResponse(bidResponseString, adUnitConfiguration)
            )
        }

    }
}
