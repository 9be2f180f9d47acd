/*
 * Turns a loosely typed load-parameter map into typed banner or fullscreen parameters, returning
 * either the value or an InvalidConfiguration error. Both parsers read the same keys and follow
 * the same steps. The ad object under "cached_ad" must already be an SDK ad instance; it is passed
 * through, not created here.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium

object ParamParser {
    fun toBannerParams(params: Map<String, Any?>): Either<AdapterLoadError, BannerParams> {
        val placementId = params["placement_id"] as? String
        // A missing ad, or an ad of the fullscreen type, casts to null and fails validation below.
        val ad = params["cached_ad"] as? HeliumBannerAd
        val consent = Consent.createFrom(params)
        // The sub-network name is optional, so a missing or non-string value stays null and does
        // not cause an error.
        val subNetworkName = params["sub_network_name"] as? String

        // Placement id and ad are required; consent and sub-network name never block creation.
        return if (placementId.isNullOrBlank() || ad == null) {
            XMediatorLogger.error(Category.helium) { "BannerParams: error on $params" }
            AdapterLoadError.InvalidConfiguration.error()
        } else {
            BannerParams(
                placementId = placementId,
                ad = ad,
                consent = consent,
                subNetworkName = subNetworkName,
            ).success()
        }
    }

    /**
     * Mirrors toBannerParams but expects a fullscreen ad instance under "cached_ad".
     */
    fun toFullscreenParams(params: Map<String, Any?>): Either<AdapterLoadError, FullscreenParams> {
        val placementId = params["placement_id"] as? String
        // A banner ad stored under this key casts to null and produces the error branch.
        val ad = params["cached_ad"] as? ChartboostMediationFullscreenAd
        val consent = Consent.createFrom(params)
        val subNetworkName = params["sub_network_name"] as? String

        return if (placementId.isNullOrBlank() || ad == null) {
            XMediatorLogger.error(Category.helium) { "FullscreenParams: error on $params" }
            AdapterLoadError.InvalidConfiguration.error()
        } else {
            FullscreenParams(
                placementId = placementId,
                ad = ad,
                consent = consent,
                subNetworkName = subNetworkName
            ).success()
        }
    }
}
