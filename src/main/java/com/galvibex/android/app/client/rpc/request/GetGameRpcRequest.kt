/*
 * Fetches one game by numeric id through "game.get", under request id "GET_GAME".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * Get game by id
 */
class GetGameRpcRequest(gameId: Int) : BaseJsonRpcRequest(GetGameRpcRequest.Params(gameId), REQUEST_ID) {

    companion object {
        const val REQUEST_ID = "GET_GAME"
    }

    override fun getMethod() = "game.get"

    /**
     * The constructor argument is sent unchanged under the key "gameId".
     */
    class Params(@field:SerializedName("gameId")
                 var gameId: Int): BaseJsonRpcRequest.Params()

}
