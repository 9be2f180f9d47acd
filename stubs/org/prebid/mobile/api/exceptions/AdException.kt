// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.api.exceptions

class AdException(val type: String, details: String) : Exception("$type: $details") {
    companion object {
        const val INTERNAL_ERROR = "SDK internal error"
    }
}
