/*
 * Builds a withdrawal request that carries the amount in whole US cents, for example 500 for five
 * dollars, under method wallet.withdrawPaypal.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class WithdrawRpcRequest(withdrawUsdCents: Int) : BaseJsonRpcRequest(Params(withdrawUsdCents)) {

    override fun getMethod(): String {
        return "wallet.withdrawPaypal"
    }

    class Params(@SerializedName("withdrawUsdCents") var withdrawUsdCents: Int) : BaseJsonRpcRequest.Params()
}
