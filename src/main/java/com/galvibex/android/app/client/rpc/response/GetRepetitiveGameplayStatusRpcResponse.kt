/*
 * Holds the server's repeated-gameplay status: the current repetition index, total, section and
 * remaining gameplay counts, and an optional RepetitiveReward.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.RepetitiveReward
import com.google.gson.annotations.SerializedName

class GetRepetitiveGameplayStatusRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null
        /**
         * The setter is private, so only Gson's reflective filling or code in this class assigns
         * the result; everything else only reads it.
         */
        private set

    class Result {
        @SerializedName("repetitionIndex")
        var repetitionIndex: Int = 0

        @SerializedName("repetitiveGameplaysCount")
        var repetitiveGameplaysCount: Int = 0

        @SerializedName("sectionGameplays")
        var sectionGameplays: Int = 0

        @SerializedName("remainingRepetitiveGameplaysCount")
        var remainingRepetitiveGameplaysCount: Int = 0

        @SerializedName("reward")
        var reward: RepetitiveReward? = null
    }
}
