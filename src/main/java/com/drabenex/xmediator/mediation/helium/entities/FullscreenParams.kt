/*
 * Holds the validated inputs for loading one fullscreen ad, with the same fields as the banner
 * counterpart.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.heliumsdk.ad.ChartboostMediationFullscreenAd

data class FullscreenParams(
    val placementId: String,
    val ad: ChartboostMediationFullscreenAd,
    val consent: Consent,
    val subNetworkName: String?,
)
