/*
 * Pages through the latest wallet transactions through "wallet.getLastTransactions", sending only
 * a Pagination under REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Get last transactions
 */
class GetLastTransactionsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(GetLastTransactionsRpcRequest.Params(pagination), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetLastTransactionsRpcRequest"
    }

    override fun getMethod() = "wallet.getLastTransactions"

    /**
     * The only parameter is the Pagination, which is sent as a nested object under "pagination".
     */
    class Params(@field:SerializedName("pagination")
                 var pagination: Pagination): BaseJsonRpcRequest.Params()
}
