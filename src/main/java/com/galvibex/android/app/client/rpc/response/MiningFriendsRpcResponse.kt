/*
 * Gson target for the mining friends list, nested under result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.mining.MiningFriend
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MiningFriendsRpcResponse: BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("friends")
        var friends: ArrayList<MiningFriend> = ArrayList()
    }

}
