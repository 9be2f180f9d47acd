/*
 * Builds a "miningEvent.getFriends" request for one mining event. It carries the event id and a
 * Pagination as Gson-named params, tagged with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetMiningFriendsRpcRequest(miningEventId: Int, pagination: Pagination) : BaseJsonRpcRequest(Params(miningEventId, pagination), REQUEST_ID) {

    override fun getMethod() = "miningEvent.getFriends"

    /**
     * Field order mirrors the constructor, with miningEventId first and then pagination.
     */
    class Params(
            @SerializedName("miningEventId") var miningEventId: Int,
            @SerializedName("pagination") var pagination: Pagination
    ) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetMiningFriendsRpcRequest"
    }
}
