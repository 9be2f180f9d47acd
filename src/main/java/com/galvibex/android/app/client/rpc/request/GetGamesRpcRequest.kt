/*
 * Builds a filtered, paged "game.getAll" request from the constructor arguments, passed in the
 * same order to MyGamesLeaderboarParams. It uses the same RPC method as GetAllGamesRpcRequest but
 * adds developerId, miniMissionProgress, unlockedGames and a request id.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Get games by filter
 */
class GetGamesRpcRequest(pagination: Pagination, genreId: Int?, sortType: String?, developerId: Int?, miniMissionProgress: Boolean
) : BaseJsonRpcRequest(GetGamesRpcRequest.MyGamesLeaderboarParams(pagination, genreId, sortType, developerId, miniMissionProgress), REQUEST_ID) {

    companion object{
        val REQUEST_ID = "GetGamesRpcRequest"
        /**
         * TRENDING, NAME and GAMEPLAYS are the sortType strings offered here; sortType may also be
         * null.
         */
        val TRENDING = "trending"
        val NAME = "name"
        val GAMEPLAYS = "gameplays"
    }

    override fun getMethod() = "game.getAll"

    /**
     * Each constructor value maps to a JSON key of the same name; genreId, sortType and
     * developerId may be null.
     */
    class MyGamesLeaderboarParams(@field:SerializedName("pagination")
                                  var pagination: Pagination,
                                  @field:SerializedName("genreId")
                                  var genreId: Int?,
                                  @field:SerializedName("sortType")
                                  var sortType: String?,
                                  @field:SerializedName("developerId")
                                  var developerId: Int?,
                                  @field:SerializedName("miniMissionProgress")
                                  var miniMissionProgress: Boolean
    ) : BaseJsonRpcRequest.Params() {
        /**
         * Not a constructor parameter, so each request sends true unless a caller sets it to false
         * after building.
         */
        @field:SerializedName("unlockedGames")
        var unlockedGames = true
    }

}
