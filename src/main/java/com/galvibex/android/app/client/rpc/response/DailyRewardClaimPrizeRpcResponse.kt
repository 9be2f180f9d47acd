package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Reward
import com.google.gson.annotations.SerializedName

class DailyRewardClaimPrizeRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * The prize the spin landed on; its id is the id of one of the wheel's prizes.
         */
        @SerializedName("reward")
        var reward: Reward? = null
    }
}
