// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.configuration

import org.prebid.mobile.api.data.AdFormat

class AdUnitConfiguration {
    var isRewarded = false
        private set
    val adFormats = HashSet<AdFormat>()

    /** Sets whether the ad unit is rewarded. */
    fun F(rewarded: Boolean) {
        isRewarded = rewarded
    }

    /** Adds an ad format. */
    fun a(format: AdFormat) {
        adFormats.add(format)
    }
}
