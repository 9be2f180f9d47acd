/*
 * Wraps the JSON-RPC reply for a single game inside the nested Result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.NewGame
import com.google.gson.annotations.SerializedName

class GetGameRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Reading this before Gson has set it throws UninitializedPropertyAccessException.
         */
        @SerializedName("game")
        lateinit var game: NewGame
    }
}
