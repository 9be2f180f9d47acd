/*
 * Gson maps the reply's result into Result. contests stays empty when the field is absent, and
 * result stays null when the reply has none.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.ContestAndWinners
import com.google.gson.annotations.SerializedName

class GetAllContestsWinnersRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("contests")
        var contests: ArrayList<ContestAndWinners> = ArrayList()
    }
}
