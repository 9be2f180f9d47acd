/*
 * Builds the user.getRecentlyPlayedGames call: a nullable user id and a limit are copied into
 * Params and serialized under the keys userId and limit.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetRecentlyPlayedGamesRpcRequest(userId: Int?, limit: Int) : BaseJsonRpcRequest(
    Params(userId, limit),
    REQUEST_ID
) {
    override fun getMethod() = "user.getRecentlyPlayedGames"

    class Params(
        @SerializedName("userId")
        var userId: Int?,
        @SerializedName("limit")
        var limit: Int
    ) : BaseJsonRpcRequest.Params()

    companion object {
        /**
         * Unlike several siblings, this id is a compile-time constant.
         */
        const val REQUEST_ID = "GET_RECENTLY_PLAYED_GAMES"
    }
}
