/*
 * Builds the miningEvent.getAll request, sending the given Pagination under a pagination key and
 * tagging the request with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class MiningGetAllRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {

    override fun getMethod() = "miningEvent.getAll"

    companion object {
        val REQUEST_ID = "MiningGetAllRpcRequest"
    }

    class Params(@field:SerializedName("pagination") var pagination: Pagination) : BaseJsonRpcRequest.Params()
}
