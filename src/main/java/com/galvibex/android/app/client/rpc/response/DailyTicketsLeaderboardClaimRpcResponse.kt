/*
 * Holds the reply to claiming a daily tickets leaderboard reward: the reward, the user's own
 * ranking and the date.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.TicketsLeaderboardUserRanking
import com.galvibex.android.app.model.TicketsLeaderboardUserReward
import com.google.gson.annotations.SerializedName

class DailyTicketsLeaderboardClaimRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Both this and myRanking stay null when their keys are absent.
         */
        @SerializedName("reward")
        var reward: TicketsLeaderboardUserReward? = null

        @SerializedName("myRanking")
        var myRanking: TicketsLeaderboardUserRanking? = null

        /**
         * Kept as a raw string; it is "" when missing.
         */
        @SerializedName("date")
        var date = ""
    }
}
