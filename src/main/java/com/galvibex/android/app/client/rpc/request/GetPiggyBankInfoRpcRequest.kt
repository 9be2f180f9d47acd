/*
 * Builds a "piggyBank.getInformation" request with no caller input, and its Params declares no
 * fields of its own.
 */
package com.galvibex.android.app.client.rpc.request

class GetPiggyBankInfoRpcRequest() : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "GetPiggyBankInfoRpcRequest"
    }

    override fun getMethod() = "piggyBank.getInformation"

    class Params : BaseJsonRpcRequest.Params()
}
