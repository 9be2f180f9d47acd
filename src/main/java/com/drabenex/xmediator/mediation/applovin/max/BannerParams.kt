/*
 * Carries the bidder-loaded banner from MaxParamParser into MaxBannerAdapter.
 */
package com.drabenex.xmediator.mediation.applovin.max

import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableBanner

internal data class BannerParams(
    val banner: MaxBiddableBanner,
)
