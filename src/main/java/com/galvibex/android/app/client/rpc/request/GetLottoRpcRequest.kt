/*
 * Builds a "lotto.get" request for one lotto, sending its id under the JSON key "lottoId" and
 * tagging the call with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetLottoRpcRequest(lottoId: Int) : BaseJsonRpcRequest(Params(lottoId), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "GetLottoRpcRequest"
    }

    override fun getMethod() = "lotto.get"

    class Params(@SerializedName("lottoId") var lottoId: Int) : BaseJsonRpcRequest.Params()

}
