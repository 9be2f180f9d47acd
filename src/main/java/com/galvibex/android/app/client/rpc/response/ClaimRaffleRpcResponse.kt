/*
 * Holds the reply to a raffle claim: the RaffleReward and the raffle type as a string.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.RaffleReward
import com.google.gson.annotations.SerializedName

class ClaimRaffleRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Throws on access if the reply had no "reward" key.
         */
        @SerializedName("reward")
        lateinit var reward: RaffleReward

        @SerializedName("raffleType")
        var raffleType = ""
    }
}
