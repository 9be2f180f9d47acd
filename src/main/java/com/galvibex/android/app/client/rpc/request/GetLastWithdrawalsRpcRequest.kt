/*
 * Builds a "wallet.getLastWithdrawal" request whose only parameter is the given pagination, which
 * Gson writes under the key "pagination". The request is tagged with this class's REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetLastWithdrawalsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination), REQUEST_ID) {

    override fun getMethod() = "wallet.getLastWithdrawal"

    class Params(@SerializedName("pagination") var pagination: Pagination) : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "GetLastWithdrawalsRpcRequest"
    }
}
