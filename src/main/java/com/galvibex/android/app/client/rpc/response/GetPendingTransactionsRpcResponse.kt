/*
 * Models the JSON-RPC reply listing pending withdrawals under result.pendingWithdrawals.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Withdrawal
import com.google.gson.annotations.SerializedName

class GetPendingTransactionsRpcResponse : BaseJsonRpcResponse() {

    class Result {
        @SerializedName("pendingWithdrawals")
        var pendingWithdrawals = arrayListOf<Withdrawal>()
    }

    @SerializedName("result")
    var result: Result? = null
}
