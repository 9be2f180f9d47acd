/*
 * Holds the daily tickets leaderboard state: the user's ticket count, whether a claim is open,
 * reward thresholds and amounts, the top three players, the user's ranking and the reset time.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.TicketsLeaderboardUser
import com.galvibex.android.app.model.TicketsLeaderboardUserRanking
import com.galvibex.android.app.model.TicketsLeaderboardUserReward
import com.google.gson.annotations.SerializedName

class DailyTicketsLeaderboardRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("ticketsCount")
        var ticketsCount: Int = 0

        /**
         * Stays false when the key is absent.
         */
        @SerializedName("claimAvailable")
        var claimAvailable: Boolean = false

        @SerializedName("date")
        var date = ""

        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("minimumTicketsCountForReward")
        var minimumTicketsCountForReward: Int = 0

        /**
         * Maps the JSON key "totalUsdCentsReward"; the amount is in cents, so 250 means 2.50 USD.
         */
        @SerializedName("totalUsdCentsReward")
        var usdCentsReward: Int = 0

        @SerializedName("reward")
        var reward: TicketsLeaderboardUserReward? = null

        /**
         * An empty list when absent; the code does not limit it to three entries.
         */
        @SerializedName("top3Players")
        var top3Players: ArrayList<TicketsLeaderboardUser> = ArrayList()

        @SerializedName("myRanking")
        var myRanking: TicketsLeaderboardUserRanking? = null

        /**
         * Kept as an unparsed string, "" when missing.
         */
        @SerializedName("resetTimestamp")
        var resetTimestamp: String = ""
    }
}
