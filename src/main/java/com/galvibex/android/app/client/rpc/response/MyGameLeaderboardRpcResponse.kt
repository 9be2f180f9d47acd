/*
 * Gson target for the user's game rankings under result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.NewRanking
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MyGameLeaderboardRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: GameRankingsResult? = null

    class GameRankingsResult {
        @SerializedName("gameRankings")
        lateinit var gameRankings: ArrayList<NewRanking>
    }
}
