/*
 * Fetches one page of daily tickets leaderboard players via "dailyTicketsLeaderboard.getPlayers",
 * with the given Pagination serialized under "pagination".
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * DailyTicketsLeaderboardPlayersRpcRequest
 */

class DailyTicketsLeaderboardPlayersRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {

    override fun getMethod(): String {
        return "dailyTicketsLeaderboard.getPlayers";
    }

    companion object {
        val REQUEST_ID = "DailyTicketsLeaderboardPlayersRpcRequest"
    }

    class Params(pagination: Pagination) : BaseJsonRpcRequest.Params() {
        /**
         * This is a val, so the page cannot be swapped once the request exists.
         */
        @SerializedName("pagination")
        val pagination = pagination
    }
}
