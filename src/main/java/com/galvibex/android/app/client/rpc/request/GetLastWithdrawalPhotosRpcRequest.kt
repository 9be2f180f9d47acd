/*
 * Builds a JSON-RPC request for "wallet.getWithdrawalPhotos". It wraps the caller's pagination in
 * a Params object and passes it to the base constructor with a fixed request identifier.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetLastWithdrawalPhotosRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {

    override fun getMethod() = "wallet.getWithdrawalPhotos"

    class Params(@SerializedName("pagination") var pagination: Pagination) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetLastWithdrawalPhotosRpcRequest"
    }
}
