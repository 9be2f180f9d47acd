/*
 * Builds a "leaderboards.getGamesOverview" request for one user. It carries the user id and a
 * pagination as two Gson-named params, alongside the REQUEST_ID identifier.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetLeaderboardForUserRpcRequest(userId: Int, pagination: Pagination) : BaseJsonRpcRequest(Params(userId, pagination), REQUEST_ID) {

    override fun getMethod() = "leaderboards.getGamesOverview"

    /**
     * Field order matches the constructor arguments, with userId first and then pagination.
     */
    class Params(
            @SerializedName("userId") var userId: Int,
            @SerializedName("pagination") var pagination: Pagination
    ) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetLeaderboardForUserRpcRequest"
    }
}
