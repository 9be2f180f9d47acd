/*
 * Models the JSON-RPC reply carrying an optional mining event under result.miningEvent. Both
 * result and the event may be null.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.mining.Mining
import com.google.gson.annotations.SerializedName

class GetMiningRpcResponse : BaseJsonRpcResponse() {

    class Result {
        @SerializedName("miningEvent")
        var miningEvent: Mining? = null
    }

    @SerializedName("result")
    var result: Result? = null
}
