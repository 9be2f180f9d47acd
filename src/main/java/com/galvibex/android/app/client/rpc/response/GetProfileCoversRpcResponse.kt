/*
 * Models the JSON-RPC reply listing profile covers under result.profileCovers.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.profile.Cover
import com.google.gson.annotations.SerializedName

class GetProfileCoversRpcResponse : BaseJsonRpcResponse() {

    class Result {
        @SerializedName("profileCovers")
        var profileCovers: ArrayList<Cover> = arrayListOf()
    }

    @SerializedName("result")
    var result: Result? = null
}
