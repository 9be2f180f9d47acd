/*
 * Builds the "game.getAll" JSON-RPC request by packing genreId, sortType and a Pagination into
 * GetAllGamesParams for BaseJsonRpcRequest; getSortBy supplies the sortType text.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Pagination is built with limit before offset, the reverse of this constructor's order.
 */
open class GetAllGamesRpcRequest(genreId: Int?, sortType: String, offset: Int, limit: Int) : BaseJsonRpcRequest(GetAllGamesParams(genreId, sortType, Pagination(limit, offset))) {

    override fun getMethod() = "game.getAll"

    enum class SortByType {
        TRENDING
    }

    class GetAllGamesParams(
        @field:SerializedName("genreId")
        val genreId: Int?,
        @field:SerializedName("sortType")
        val sortType: String,
        @field:SerializedName("pagination")
        val pagination: Pagination) : BaseJsonRpcRequest.Params()

    companion object {
        /**
         * The when has no else, so a new SortByType value must get a string here before the code
         * compiles.
         */
        fun getSortBy(sortByType: SortByType): String {
            return when (sortByType) {
                SortByType.TRENDING -> "trending"
            }
        }
    }

}
