/*
 * Holds the decoded result of a raffle stamp request, an integer stamp value and an optional
 * RaffleReward, each mapped from its JSON key by Gson.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.RaffleReward
import com.google.gson.annotations.SerializedName

class GetRaffleStampRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("stamp")
        var stamp: Int = 0

        @SerializedName("reward")
        var reward: RaffleReward? = null
    }
}
