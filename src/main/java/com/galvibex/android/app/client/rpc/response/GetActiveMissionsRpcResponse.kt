/*
 * Wraps the JSON-RPC reply listing active missions; the list starts empty, so a reply without that
 * key gives no missions.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.QuestTester
import com.google.gson.annotations.SerializedName

class GetActiveMissionsRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("missions")
        var missions: ArrayList<QuestTester> = arrayListOf()
    }
}
