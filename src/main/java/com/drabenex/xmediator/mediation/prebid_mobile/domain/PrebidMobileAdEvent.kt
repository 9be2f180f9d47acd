package com.drabenex.xmediator.mediation.prebid_mobile.domain

/**
 * What the render activity reports to the fullscreen adapter while it shows the ad.
 */
internal interface PrebidMobileAdEvent {
    fun onInterstitialReadyForDisplay()
    fun onInterstitialDisplayed()
    fun onInterstitialFailedToShow(error: String)
    fun onInterstitialClicked()
    fun onInterstitialClosed()
}
