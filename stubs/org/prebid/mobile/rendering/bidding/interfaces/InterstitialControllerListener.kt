// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.rendering.bidding.interfaces

import org.prebid.mobile.api.exceptions.AdException

interface InterstitialControllerListener {
    fun onInterstitialReadyForDisplay()
    fun onInterstitialClicked()
    fun onInterstitialFailedToLoad(exception: AdException)
    fun onInterstitialDisplayed()
    fun onInterstitialClosed()
}
