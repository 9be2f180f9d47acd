/*
 * Builds the JSON-RPC call contest.getAllWinners, sending the given Pagination object under
 * "pagination" and passing REQUEST_ID to the base class.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Asks for the drawn contests with their winners, newest first.
 */
class GetAllContestsWinnersRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {

    override fun getMethod() = "contest.getAllWinners"

    companion object {
        val REQUEST_ID = "GetAllContestsWinnersRpcRequest"
    }

    class Params(@SerializedName("pagination") var pagination: Pagination) : BaseJsonRpcRequest.Params()
}
