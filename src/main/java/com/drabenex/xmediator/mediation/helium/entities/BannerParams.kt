/*
 * Holds the validated inputs for loading one banner: placement id, SDK banner ad, consent and
 * optional sub-network name.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.heliumsdk.ad.HeliumBannerAd

data class BannerParams(
    val placementId: String,
    val ad: HeliumBannerAd,
    val consent: Consent,
    val subNetworkName: String?,
)
