/*
 * Models the JSON-RPC reply carrying one lotto under result.lotto, which is a lateinit field that
 * throws on read if the key was missing.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Lotto
import com.google.gson.annotations.SerializedName

class GetLottoRpcResponse : BaseJsonRpcResponse() {
    class Result {
        @SerializedName("lotto")
        lateinit var lotto: Lotto
    }

    @SerializedName("result")
    var result: Result? = null
}
