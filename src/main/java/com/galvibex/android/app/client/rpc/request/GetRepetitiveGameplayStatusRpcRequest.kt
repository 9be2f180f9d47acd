/*
 * Builds the user.getRepetitiveGameplayStatus call, which takes no arguments, from a Params
 * subclass that declares no fields plus REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

class GetRepetitiveGameplayStatusRpcRequest() : BaseJsonRpcRequest(
    Params(),
    REQUEST_ID
) {
    override fun getMethod() = "user.getRepetitiveGameplayStatus"

    class Params : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetRepetitiveGameplayStatusRpcRequest"
    }
}
