/*
 * Issues the "user.claimOfflineBonus" JSON-RPC call with an empty Params subclass and this class's
 * request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * ClaimOfflineBonusRpcRequest
 * Claims user's offline bonus
 */

class ClaimOfflineBonusRpcRequest : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    companion object {
        var REQUEST_ID = "ClaimOfflineBonusRpcRequest"
    }

    override fun getMethod(): String {
        return "user.claimOfflineBonus"
    }

    class Params : BaseJsonRpcRequest.Params() {
    }
}
