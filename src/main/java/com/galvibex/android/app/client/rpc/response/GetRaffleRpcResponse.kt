/*
 * Models the JSON-RPC reply carrying an optional raffle under result.raffle. Both the result and
 * the raffle may be null.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Raffle
import com.google.gson.annotations.SerializedName

class GetRaffleRpcResponse : BaseJsonRpcResponse() {
    class Result {
        @SerializedName("raffle")
        var raffle: Raffle? = null
    }

    @SerializedName("result")
    var result: Result? = null
}
