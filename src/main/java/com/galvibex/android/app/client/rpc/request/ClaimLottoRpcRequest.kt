/*
 * Sends a "lotto.claim" JSON-RPC call for one lotto, passing lottoId to the base class inside a
 * Params object that gets serialized.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * ClaimLottoRpcRequest
 * Claims lotto
 */

class ClaimLottoRpcRequest(lottoId: Int) : BaseJsonRpcRequest(Params(lottoId), REQUEST_ID) {

    override fun getMethod(): String {
        return "lotto.claim"
    }

    companion object {
        /**
         * Because this is a var, reassigning it changes the ID passed by every request constructed
         * afterwards.
         */
        var REQUEST_ID: String = "ClaimLottoRpcRequest"
    }

    class Params (lottoId: Int): BaseJsonRpcRequest.Params() {
        @SerializedName("lottoId")
        var lottoId: Int = lottoId
    }
}
