/*
 * Looks up web gameplay details for a game code through "game.getWebGameplayDetails".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * Get game by code
 */
class GetGameByCodeRpcRequest(code: String) : BaseJsonRpcRequest(GetGameByCodeRpcRequest.Params("/game/$code"), REQUEST_ID) {

    companion object {
        const val REQUEST_ID = "GET_GAME_BY_CODE"
    }

    override fun getMethod() = "game.getWebGameplayDetails"

    /**
     * A path is sent, not the bare code: code "abc" becomes gameUrl "/game/abc".
     */
    class Params(@field:SerializedName("gameUrl")
                 var gameUrl: String): BaseJsonRpcRequest.Params()

}
