/*
 * Maps the JSON-RPC reply to starting gameplay: Gson fills result, whose nested Result carries the
 * player's lives.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Lives
import com.google.gson.annotations.SerializedName

class GameStartGameplayRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("lives")
        var lives: Lives? = null
    }
}
