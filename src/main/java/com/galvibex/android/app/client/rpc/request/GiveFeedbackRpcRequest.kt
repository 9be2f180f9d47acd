/*
 * Builds the game.giveFeedback call from a game id, a feedback type and a message, each serialized
 * under its own key. Only the params are passed to the base class, with no request id.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GiveFeedbackRpcRequest(gameId : Int, type : String, message : String): BaseJsonRpcRequest(Params(gameId,type,message)) {
    override fun getMethod() = "game.giveFeedback"

    class Params (
        @SerializedName("gameId")
        var gameId: Int,
        @SerializedName("type")
        var type : String,
        @SerializedName("message")
        var message : String

    ) : BaseJsonRpcRequest.Params()

}
