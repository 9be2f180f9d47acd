/*
 * Holds the ranking list for the daily tickets leaderboard.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.TicketsLeaderboardUser
import com.google.gson.annotations.SerializedName

class DailyTicketsLeaderboardPlayersRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Starts empty, so a reply without "ranking" yields an empty list rather than null.
         */
        @SerializedName("ranking")
        var ranking: ArrayList<TicketsLeaderboardUser> = ArrayList()
    }

}
