/*
 * Gson fills this from a JSON-RPC answer; result.prizes starts as an empty TicketAndMoneyPrize, so
 * an absent prizes key gives empty lists.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.google.gson.annotations.SerializedName

class GetPrizesRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("prizes")
        var prizes: TicketAndMoneyPrize = TicketAndMoneyPrize()
    }
}
