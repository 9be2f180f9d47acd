package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException

/**
 * What a banner bid load ended with: the winning bid, its load id, or the error.
 */
data class HeliumBannerResult(
    val winningBidInfo: Map<String, String>,
    val loadId: String?,
    val error: ChartboostMediationAdException?
)
