/*
 * Gson target holding the voucher list nested under result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Voucher
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetVouchersRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: GameRankingsResult? = null

    class GameRankingsResult {
        @SerializedName("vouchers")
        var vouchers: ArrayList<Voucher>? = null
    }
}
