/*
 * Issues the "user.claimSquadReward" JSON-RPC call with an empty Params subclass and this class's
 * request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * ClaimSquadRewardRpcRequest
 * Claims user's squad reward
 */

class ClaimSquadRewardRpcRequest : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "ClaimSquadRewardRpcRequest"
    }

    override fun getMethod(): String {
        return "user.claimSquadReward"
    }

    class Params : BaseJsonRpcRequest.Params() {
    }
}
