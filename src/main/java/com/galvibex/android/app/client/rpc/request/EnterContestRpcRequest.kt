/*
 * Builds the JSON-RPC call contest.enter. Params serializes contestId and ticketsCount under those
 * names, and REQUEST_ID is passed as the second base-class argument.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * Enters ticketsCount more tickets into the contest.
 */
class EnterContestRpcRequest(contestId: Int, ticketsCount: Int) : BaseJsonRpcRequest(Params(contestId, ticketsCount), REQUEST_ID) {

    override fun getMethod() = "contest.enter"

    companion object {
        val REQUEST_ID = "EnterContestRpcRequest"
    }

    class Params(@SerializedName("contestId") var contestId: Int,
                 @SerializedName("ticketsCount") var ticketsCount: Int) : BaseJsonRpcRequest.Params()
}
