/*
 * Maps the reply for the current level's missions: the game, whether the level can be claimed, the
 * lives, the missions and the level reward, all inside a Result that Gson fills.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.Reward
import com.google.gson.annotations.SerializedName

class GetCurrentLevelMissionsRpcResponse : BaseJsonRpcResponse() {
    companion object {
        val TAG = "GetCurrentLevelMissionsRpcResponse"
    }

    /**
     * The setter is private, so only Gson's reflection assigns it.
     */
    @SerializedName("result")
    var result: Result? = null
        private set

    class Result {
        @SerializedName("game")
        var game: NewGame? = null

        /**
         * Stays false when the JSON omits it, so claiming is off by default.
         */
        @SerializedName("levelClaimAvailable")
        var levelClaimAvailable: Boolean = false

        @SerializedName("lives")
        var lives: Lives? = null

        @SerializedName("levelMissions")
        var levelMissions: ArrayList<LevelMission> = arrayListOf()

        /**
         * Starts as a fresh Reward, so callers get an object rather than null when the key is
         * missing.
         */
        @SerializedName("levelReward")
        var levelReward: Reward = Reward()
    }
}
