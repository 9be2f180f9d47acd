/*
 * Holds the reply to a prize claim, carrying an optional Reward.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Reward
import com.google.gson.annotations.SerializedName

class ClaimPrizeRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Stays null when the reply has no "reward".
         */
        @SerializedName("reward")
        var reward: Reward? = null
    }
}
