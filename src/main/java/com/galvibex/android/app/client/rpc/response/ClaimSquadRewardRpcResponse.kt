/*
 * Holds the reply to a squad reward claim: the number of tickets granted.
 */
package com.galvibex.android.app.client.rpc.response

import com.google.gson.annotations.SerializedName

class ClaimSquadRewardRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("ticketsReward")
        var ticketsReward: Int = 0
    }
}
