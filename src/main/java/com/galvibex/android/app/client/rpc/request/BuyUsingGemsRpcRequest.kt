/*
 * A JSON-RPC request for game.buyUsingGems. It sends the game id, an optional battle id, the gem
 * count, an item name and an optional developer payload.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class BuyUsingGemsRpcRequest(
        gameId: Int,
        battleId: String?,
        gemsCount: Int,
        itemName: String,
        developerPayload: String?
) : BaseJsonRpcRequest(Params(gameId, battleId, gemsCount, itemName, developerPayload)) {

    /**
     * battleId and developerPayload are nullable and may be sent without a value. The other three
     * fields are always provided.
     */
    class Params constructor(
            @SerializedName("gameId") var gameId: Int,
            @SerializedName("battleId") var battleId: String?,
            @SerializedName("gemsCount") var gemsCount: Int,
            @SerializedName("itemName") var itemName: String,
            @SerializedName("developerPayload") var developerPayload: String?
    ) : BaseJsonRpcRequest.Params()

    override fun getMethod() = "game.buyUsingGems"
}
