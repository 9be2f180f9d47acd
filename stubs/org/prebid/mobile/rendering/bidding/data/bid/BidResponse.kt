// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt. A bid response
// read from its JSON: the response id and the first bid's creative (adm).
package org.prebid.mobile.rendering.bidding.data.bid

import org.json.JSONObject
import org.prebid.mobile.configuration.AdUnitConfiguration

class BidResponse(json: String, val configuration: AdUnitConfiguration) {
    private val id: String
    val adm: String?

    init {
        val response = JSONObject(json)
        id = response.optString("id")
        adm = response.optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0)?.optString("adm")
    }

    /** The response id. */
    fun c(): String = id
}
