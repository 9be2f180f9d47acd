/*
 * Builds a "miniMission.getStatus" request for one game. The game id travels in BanUserParams
 * under the JSON key "gameId", with REQUEST_ID as the identifier.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetMiniMissionRpcRequest(gameId: Int) : BaseJsonRpcRequest(BanUserParams(gameId), REQUEST_ID) {

    override fun getMethod() = "miniMission.getStatus"

    class BanUserParams(@SerializedName("gameId") var gameId: Int) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetMiniMissionRpcRequest"
    }

}
