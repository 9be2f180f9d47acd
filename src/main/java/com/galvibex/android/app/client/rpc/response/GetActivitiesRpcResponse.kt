/*
 * Wraps the JSON-RPC reply listing activities; the list starts empty, so a reply without that key
 * gives none.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Activity
import com.google.gson.annotations.SerializedName

class GetActivitiesRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("activities")
        var activities: ArrayList<Activity> = arrayListOf()
    }
}
