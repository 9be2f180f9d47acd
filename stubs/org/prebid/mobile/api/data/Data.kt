// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.api.data

enum class InitializationStatus { SUCCEEDED, FAILED }

enum class AdFormat { BANNER, INTERSTITIAL, VAST }
