/*
 * Builds the user.getSuggestedFriends call with the caller's Pagination under the key pagination.
 * Unlike most of its sibling requests, it hands only the params to the base class and passes no
 * request id.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetSuggestedFriendsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(GetSuggestedFriendsParams(pagination)) {

    override fun getMethod() = "user.getSuggestedFriends"

    class GetSuggestedFriendsParams(
        @SerializedName("pagination")
        var pagination: Pagination
    ) : BaseJsonRpcRequest.Params()
}
