/*
 * Pages through the latest wins through "leaderboards.getLastWins", with a Pagination as the only
 * parameter.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Get last wins
 */
class GetLastWinsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(GetLastWinsRpcRequest.Params(pagination), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetLastWinsRpcRequest"
    }

    override fun getMethod() = "leaderboards.getLastWins"

    /**
     * The Pagination is sent as a nested object under "pagination"; no other filter is sent.
     */
    class Params(@field:SerializedName("pagination")
                 var pagination: Pagination): BaseJsonRpcRequest.Params()
}
