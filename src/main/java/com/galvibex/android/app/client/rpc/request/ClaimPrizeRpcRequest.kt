/*
 * Claims the prize of one contest via "contest.claimPrize", serializing contestId as the only
 * extra parameter.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * The request ID is written inline here rather than kept in a companion constant.
 */
class ClaimPrizeRpcRequest(contestId: Int) : BaseJsonRpcRequest(Params(contestId), "ClaimPrizeRpcRequest") {

    override fun getMethod(): String {
        return "contest.claimPrize"
    }

    class Params (contestId: Int): BaseJsonRpcRequest.Params() {
        @SerializedName("contestId")
        var contestId: Int = contestId
    }
}
