/*
 * Wraps the JSON-RPC games listing: a list of games plus an optional total reward for mini
 * missions.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.MiniMissionsTotalReward
import com.galvibex.android.app.model.NewGame
import com.google.gson.annotations.SerializedName

class GetGamesRpcResponse : BaseJsonRpcResponse() {
    companion object {
        val TAG = "GetGamesRpcResponse"
    }

    @SerializedName("result")
    var result: GetGamessResult? = null

    class GetGamessResult {
        /**
         * Nullable, so it stays null when the reply carries no total reward.
         */
        @SerializedName("miniMissionsTotalReward")
        var miniMissionsTotalReward: MiniMissionsTotalReward? = null

        /**
         * Starts empty, so a missing key gives an empty list.
         */
        @SerializedName("games")
        var games: ArrayList<NewGame> = arrayListOf()
    }
}
