/*
 * Builds the leaderboards.getMyGamesOverview request, sending the given Pagination under a
 * pagination key and tagging it with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class MyGamesLeaderboardRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(MyGamesLeaderboarParams(pagination), REQUEST_ID) {

    override fun getMethod() = "leaderboards.getMyGamesOverview"

    companion object {
        val REQUEST_ID = "MyGamesLeaderboardRpcRequest"
    }

    /**
     * The unqualified Params here resolves to BaseJsonRpcRequest.Params, because this class
     * declares no Params of its own.
     */
    class MyGamesLeaderboarParams(@field:SerializedName("pagination") var pagination: Pagination) : Params()
}
