/*
 * A JSON-RPC request for app.checkData. It sends a list of games, each as an id paired with a
 * release number.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class CheckDataRpcRequest(games: ArrayList<GameRelease>) : BaseJsonRpcRequest(Params(games)) {
    class Params(
            @SerializedName("games")
            var games: ArrayList<GameRelease>
    )
        : BaseJsonRpcRequest.Params()

    class Timestamp(@SerializedName("timestamp") var timestamp: String)

    /**
     * One element of the games list, pairing a game id with the release number to check.
     */
    class GameRelease(@SerializedName("id") var id: Int,
                      @SerializedName("releaseNumber") var releaseNumber: Int)

    override fun getMethod() = "app.checkData"
}
