/*
 * Builds the user.getSquadTicketsRewards call: the caller's Pagination object is nested under the
 * JSON key pagination, and the request is tagged with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetSquadTicketsRewardsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(
    Params(pagination),
    REQUEST_ID
) {
    override fun getMethod() = "user.getSquadTicketsRewards"

    class Params(
        @SerializedName("pagination")
        var pagination : Pagination
    ) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetSquadTicketsRewardRpcRequest"
    }
}
