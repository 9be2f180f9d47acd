/*
 * Builds the raffle.getAll call from a Params subclass that declares no fields, plus REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

class GetRafflesRpcRequest : BaseJsonRpcRequest(
    Params(),
    REQUEST_ID
) {
    override fun getMethod() = "raffle.getAll"

    class Params : BaseJsonRpcRequest.Params()

    companion object {
        var REQUEST_ID = "GetRafflesRpcRequest"
    }
}
