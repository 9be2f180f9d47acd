/*
 * Holds per-feature on/off flags returned by the geo-block status call, read by Gson into the
 * nested Result.
 */
package com.galvibex.android.app.client.rpc.response

import com.google.gson.annotations.SerializedName

class GeoBlockStatusRpcResponse : BaseJsonRpcResponse() {

    companion object {

        val TAG = "ClaimLevelRpcResponse"
    }

    /**
     * The setter is private, so only Gson's reflection fills this after parsing.
     */
    @SerializedName("result")
    var result: Result? = null
        private set

    class Result {
        /**
         * Each flag starts true, so a flag the JSON leaves out keeps that feature enabled.
         */
        @SerializedName("contestEnabled")
        var contestEnabled = true

        @SerializedName("raffleEnabled")
        var raffleEnabled = true

        @SerializedName("lottoEnabled")
        var lottoEnabled = true

        @SerializedName("wofEnabled")
        var wofEnabled = true

        @SerializedName("dailyLeaderboardEnabled")
        var dailyLeaderboardEnabled = true
    }
}
