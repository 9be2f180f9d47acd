package com.drabenex.xmediator.mediation.prebid_mobile.utils

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * A bid response, in OpenRTB's JSON form, holding one bid with the adm at the given size: what
 * Prebid's BidResponse parses.
 */
internal class BidResponseJson(private val adm: String, private val width: Int, private val height: Int) {
    fun getJson(): String {
        val bid = JSONObject()
            .put("id", UUID.randomUUID().toString())
            .put("impid", UUID.randomUUID().toString())
            .put("adm", adm)
            .put("w", width)
            .put("h", height)
        return JSONObject()
            .put("id", UUID.randomUUID().toString())
            .put("seatbid", JSONArray().put(JSONObject().put("bid", JSONArray().put(bid))))
            .toString()
    }
}
