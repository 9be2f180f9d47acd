/*
 * A JSON-RPC request for gems.buyItem that sends one itemId parameter.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class BuyInternalItemRpcRequest(
        itemId: Int
) : BaseJsonRpcRequest(Params(itemId), REQUEST_ID) {

    companion object {
        /**
         * Passed to the base constructor as the request id; its text matches the method name.
         */
        val REQUEST_ID = "gems.buyItem"
    }

    class Params(@SerializedName("itemId") var itemId: Int) : BaseJsonRpcRequest.Params()

    override fun getMethod() = "gems.buyItem"
}
