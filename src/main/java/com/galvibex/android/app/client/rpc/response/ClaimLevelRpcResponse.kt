/*
 * Holds the reply to a level claim, whose "result" object carries one Reward.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Reward
import com.google.gson.annotations.SerializedName

class ClaimLevelRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null
        /**
         * Has no public setter; Gson sets the backing field directly by reflection.
         */
        private set

    class Result {
        @SerializedName("reward")
        var reward: Reward = Reward()
    }

    companion object {
        val TAG: String = "ClaimLevelRpcResponse"
    }
}
