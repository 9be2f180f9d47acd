/*
 * Wraps the reply giving a game's image URL and its init data string; both stay null when the JSON
 * omits them.
 */
package com.galvibex.android.app.client.rpc.response

import com.google.gson.annotations.SerializedName

class GetGameInitDataRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("imageUrl")
        var imageUrl: String? = null

        @SerializedName("initData")
        var initData: String? = null
    }
}
