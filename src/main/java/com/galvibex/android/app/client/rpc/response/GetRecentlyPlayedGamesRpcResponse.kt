/*
 * Wraps the recently played games list of a JSON-RPC result; the list starts empty, so a missing
 * key leaves it empty instead of null.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.RecentlyPlayedGame
import com.google.gson.annotations.SerializedName

class GetRecentlyPlayedGamesRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("recentlyPlayedGames")
        var recentlyPlayedGames = arrayListOf<RecentlyPlayedGame>()
    }
}
