/*
 * Builds the wallet.getLastWithdrawalInfo call, which takes no arguments, from a Params subclass
 * that declares no fields plus REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

class LastWithdrawInfoRpcRequest : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    override fun getMethod() = "wallet.getLastWithdrawalInfo"

    class Params() : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "LastWithdrawInfoRpcRequest"
    }
}
