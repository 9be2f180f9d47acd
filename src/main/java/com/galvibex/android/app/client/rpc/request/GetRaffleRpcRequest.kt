/*
 * Builds a "raffle.get" request for one raffle, sending its id under the JSON key "raffleId" with
 * REQUEST_ID as the identifier.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetRaffleRpcRequest(raffleId: Int) : BaseJsonRpcRequest(Params(raffleId), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "GetRaffleRpcRequest"
    }

    override fun getMethod() = "raffle.get"

    class Params(@SerializedName("raffleId") var raffleId: Int) : BaseJsonRpcRequest.Params()

}
