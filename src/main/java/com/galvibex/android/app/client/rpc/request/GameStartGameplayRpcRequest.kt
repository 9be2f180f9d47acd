/*
 * Starts gameplay for one game via "game.startGameplay", with gameId serialized in Params.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * GameStartGameplayRpcRequest
 * Starts gameplay of a game
 */

class GameStartGameplayRpcRequest(gameId: Int) : BaseJsonRpcRequest(Params(gameId), REQUEST_ID) {

    companion object {
        /**
         * This ID reuses the method string instead of the class name.
         */
        val REQUEST_ID = "game.startGameplay"
    }

    override fun getMethod(): String {
        return "game.startGameplay"
    }

    class Params (gameId: Int): BaseJsonRpcRequest.Params() {
        @SerializedName("gameId")
        var gameId: Int = gameId
    }
}
