/*
 * Builds the "miningEvent.startSession" RPC request for one mining event id, and passes the base
 * class a fixed request id.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class StartMiningRpcRequest(miningEventId: Int) : BaseJsonRpcRequest(Params(miningEventId), REQUEST_ID) {
    override fun getMethod() = "miningEvent.startSession"

    class Params(
            @SerializedName("miningEventId")
            var miningEventId: Int
    ) : BaseJsonRpcRequest.Params()

    companion object {
        /**
         * Passed to the base constructor as its second argument, so every instance shares this
         * value.
         */
        val REQUEST_ID = "StartMiningRpcRequest"
    }
}
