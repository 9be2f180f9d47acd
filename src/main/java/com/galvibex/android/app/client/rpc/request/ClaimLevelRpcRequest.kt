/*
 * Wraps a game ID in a "game.claimLevel" JSON-RPC call; the ID reaches the base class inside
 * Params and is serialized under "gameId".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class ClaimLevelRpcRequest(gameId: Int) : BaseJsonRpcRequest(Params(gameId),
        REQUEST_ID) {

    companion object {
        val REQUEST_ID = "ClaimLevelRpcRequest"
    }

    /**
     * This is a separate copy of the ID, so reassigning it after construction does not change the
     * Params already handed to the base class.
     */
    var gameId: Int = gameId

    class Params(gameId: Int) : BaseJsonRpcRequest.Params() {
        @SerializedName("gameId")
        var gameId: Int = gameId
    }


    override fun getMethod(): String {
        return "game.claimLevel"
    }
}
