/*
 * Decodes squad information from an RPC result: the squad settings, the member count, ticket and
 * USD-cent rewards earned from new members, a ticket reward, a flag for the daily referral reward
 * limit and the new members' profiles.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.SquadSettings
import com.google.gson.annotations.SerializedName

class GetSquadInfoRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("squadSettings")
        var squadSettings: SquadSettings? = null

        @SerializedName("squadMembersCount")
        var squadMembersCount: Int = 0

        @SerializedName("ticketsRewardFromNewSquadMembers")
        var ticketsRewardFromNewSquadMembers: Int = 0

        /**
         * Whole US cents held as an Int, so 150 stands for 1.50 dollars.
         */
        @SerializedName("moneyUsdCentsRewardFromNewSquadMembers")
        var moneyUsdCentsRewardFromNewSquadMembers: Int = 0

        @SerializedName("ticketsReward")
        var ticketsReward: Int = 0

        @SerializedName("todayReferralRewardLimitReached")
        var todayReferralRewardLimitReached: Boolean = false

        @SerializedName("newSquadMembers")
        var newSquadMembers = arrayListOf<Profile>()
    }
}
