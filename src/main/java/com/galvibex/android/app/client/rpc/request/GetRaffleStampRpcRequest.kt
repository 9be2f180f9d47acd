/*
 * Builds the raffle.getStamp call: the raffle id goes into Params, where Gson serializes it under
 * the key raffleId, and the request is tagged with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetRaffleStampRpcRequest(raffleId: Int) : BaseJsonRpcRequest(
    Params(raffleId),
    REQUEST_ID
) {
    override fun getMethod() = "raffle.getStamp"

    class Params(
        @SerializedName("raffleId")
        var raffleId: Int
    ) : BaseJsonRpcRequest.Params()

    companion object {
        var REQUEST_ID = "GetRaffleStampRpcRequest"
    }
}
