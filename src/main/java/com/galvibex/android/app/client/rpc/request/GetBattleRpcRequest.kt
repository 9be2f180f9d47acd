/*
 * Fetches one battle through "battle.get", sending battleId under the key "id".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * Get battle
 */
class GetBattleRpcRequest(battleId: String) : BaseJsonRpcRequest(GetBattleRpcRequest.GetBattleParams(battleId), "GET_BATTLE") {

    companion object {
        /**
         * The constructor repeats this text as a literal, so both must change together.
         */
        const val REQUEST_ID = "GET_BATTLE"
    }

    override fun getMethod() = "battle.get"

    /**
     * The Kotlin name battleId is written to JSON as "id".
     */
    class GetBattleParams(
        @field:SerializedName("id")
        val battleId: String) : BaseJsonRpcRequest.Params()

}
