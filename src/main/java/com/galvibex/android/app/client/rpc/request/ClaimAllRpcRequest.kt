/*
 * Builds the "battle.claimAll" JSON-RPC call, which takes no parameters, and tags it with this
 * class's own request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * Claim all battle rewards
 */

class ClaimAllRpcRequest : BaseJsonRpcRequest(ClaimAllParams(), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "ClaimAllRpcRequest"
    }

    override fun getMethod() = "battle.claimAll"

    class ClaimAllParams : BaseJsonRpcRequest.Params()
}
