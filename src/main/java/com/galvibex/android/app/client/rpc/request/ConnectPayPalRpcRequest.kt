/*
 * Sends a PayPal authorization code to "wallet.connectPaypal"; the constructor's code argument is
 * serialized under the key "authorizationCode".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * ConnectPayPalRpcRequest
 * Sends PayPal authorization code
 */
class ConnectPayPalRpcRequest(code: String) : BaseJsonRpcRequest(Params(code), REQUEST_ID) {

    companion object {
        /**
         * This request ID is the method name itself, not the class name as in most sibling
         * requests.
         */
        val REQUEST_ID = "wallet.connectPaypal"
    }

    override fun getMethod(): String {
        return "wallet.connectPaypal"
    }

    class Params (authorizationCode: String) : BaseJsonRpcRequest.Params() {
        @SerializedName("authorizationCode")
        var authorizationCode: String = authorizationCode
    }
}
