/*
 * A JSON-RPC request for gems.buyExtraQuests that sends an empty parameter object.
 */
package com.galvibex.android.app.client.rpc.request

class BuyExtraQuestsUsingGemsRpcRequest : BaseJsonRpcRequest(Params()) {
    class Params : BaseJsonRpcRequest.Params()

    override fun getMethod() = "gems.buyExtraQuests"
}
