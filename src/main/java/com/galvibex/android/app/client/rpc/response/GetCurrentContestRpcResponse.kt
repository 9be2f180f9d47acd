/*
 * Gson maps the reply's result.contest into Result; each stays null when the reply omits it.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Contest
import com.google.gson.annotations.SerializedName

class GetCurrentContestRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("contest")
        var contest: Contest? = null
    }
}
