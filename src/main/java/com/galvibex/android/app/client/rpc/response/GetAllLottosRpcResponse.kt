/*
 * Wraps the JSON-RPC lotto listing, split into two lists: lottos still active and lottos whose
 * reward awaits claiming.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Lotto
import com.google.gson.annotations.SerializedName

class GetAllLottosRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Both lists start empty, so an omitted key yields an empty list.
         */
        @SerializedName("active")
        var active: ArrayList<Lotto> = arrayListOf()

        @SerializedName("toClaimReward")
        var toClaimReward: ArrayList<Lotto> = arrayListOf()
    }
}
