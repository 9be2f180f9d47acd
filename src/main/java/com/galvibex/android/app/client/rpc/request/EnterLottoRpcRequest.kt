/*
 * Enters a lotto via "lotto.enter", sending lottoId, the chosen numbers and a bonus number
 * together as one serialized Params object.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * EnterLottoRpcRequest
 * Enters lotto with lottoId, numbers and bonus number
 */

class EnterLottoRpcRequest(lottoId: Int, numbers: ArrayList<Int>, bonusNumber : Int) : BaseJsonRpcRequest(Params(lottoId, numbers, bonusNumber), REQUEST_ID) {

    override fun getMethod(): String {
        return "lotto.enter";
    }

    companion object {
        var REQUEST_ID: String = "EnterLottoRpcRequest"
    }

    class Params (lottoId: Int, numbers: ArrayList<Int>, bonusNumber: Int): BaseJsonRpcRequest.Params() {
        @SerializedName("lottoId")
        var lottoId: Int = lottoId

        /**
         * The list is stored by reference, not copied, so the caller's changes to it before
         * serialization appear in the sent request.
         */
        @SerializedName("numbers")
        var numbers: ArrayList<Int> = numbers

        @SerializedName("bonusNumber")
        var bonusNumber: Int = bonusNumber
    }
}
