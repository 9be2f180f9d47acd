/*
 * Claims one raffle through the "raffle.claim" JSON-RPC method, with raffleId passed to the base
 * class inside Params.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * ClaimRaffleRpcRequest
 * Claims raffle
 */

class ClaimRaffleRpcRequest(raffleId: Int) : BaseJsonRpcRequest(Params(raffleId), REQUEST_ID) {

    override fun getMethod(): String {
        return "raffle.claim"
    }

    companion object {
        /**
         * Because this is a var, a reassignment affects requests built after it.
         */
        var REQUEST_ID: String = "ClaimRaffleRpcRequest"
    }

    class Params (raffleId: Int): BaseJsonRpcRequest.Params() {
        @SerializedName("raffleId")
        var raffleId: Int = raffleId
    }
}
