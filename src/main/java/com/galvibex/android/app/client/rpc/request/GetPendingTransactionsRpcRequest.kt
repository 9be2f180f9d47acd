/*
 * Builds a "wallet.getPendingTransactions" request from a pagination. It passes only the params to
 * the base constructor, with no request identifier argument.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class GetPendingTransactionsRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params(pagination)) {

    override fun getMethod() = "wallet.getPendingTransactions"

    class Params(@SerializedName("pagination") var pagination: Pagination) : BaseJsonRpcRequest.Params()
}
