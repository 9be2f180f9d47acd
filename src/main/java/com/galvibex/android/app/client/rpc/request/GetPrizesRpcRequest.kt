/*
 * Builds a "contest.getPrizes" request for one contest id, passing the identifier as a string
 * literal instead of a companion constant.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetPrizesRpcRequest(contestId: Int) : BaseJsonRpcRequest(Params(contestId), "GetPrizesRpcRequest") {

    override fun getMethod() = "contest.getPrizes"

    class Params(@SerializedName("contestId") var contestId: Int) : BaseJsonRpcRequest.Params()

}
