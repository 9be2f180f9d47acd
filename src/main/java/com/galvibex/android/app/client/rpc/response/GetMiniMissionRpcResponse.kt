/*
 * Models a JSON-RPC reply whose result is the mini-missions object itself, with no wrapper, or
 * null.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.MiniMissions
import com.google.gson.annotations.SerializedName

class GetMiniMissionRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: MiniMissions? = null
}
