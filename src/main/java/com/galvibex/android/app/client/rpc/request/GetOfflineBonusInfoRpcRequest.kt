/*
 * Builds a "user.getOfflineBonusInfo" request that takes no input, and its Params declares no
 * fields of its own.
 */
package com.galvibex.android.app.client.rpc.request

class GetOfflineBonusInfoRpcRequest() : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "GetOfflineBonusInfoRpcRequest"
    }


    override fun getMethod() = "user.getOfflineBonusInfo"

    class Params : BaseJsonRpcRequest.Params()

}
