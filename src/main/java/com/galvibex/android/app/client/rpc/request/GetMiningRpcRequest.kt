/*
 * Builds a "miningEvent.get" request for a single mining event, whose id is sent under the key
 * "miningEventId" along with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetMiningRpcRequest(miningEventId: Int) : BaseJsonRpcRequest(Params(miningEventId), REQUEST_ID) {

    override fun getMethod() = "miningEvent.get"

    class Params(@SerializedName("miningEventId") var miningEventId: Int) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetMiningRpcRequest"
    }
}
