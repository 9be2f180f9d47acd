/*
 * Builds the user.getVouchers call: the caller's Pagination is wrapped in Params under the key
 * pagination, and the request is tagged with REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetVouchersRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {
    override fun getMethod() = "user.getVouchers"

    class Params(
        @SerializedName("pagination")
        var pagination: Pagination
    ) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetVouchersRpcRequest"
    }
}
