/*
 * Wraps the JSON-RPC reply listing recent withdrawals inside the nested Result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.LastWithdrawal
import com.google.gson.annotations.SerializedName

class GetLastTransactionsRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Reading this before Gson has set it throws UninitializedPropertyAccessException.
         */
        @SerializedName("withdrawals")
        lateinit var withdrawals: ArrayList<LastWithdrawal>
    }
}
