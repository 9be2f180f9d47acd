/*
 * Gson target for a user lookup; the profile arrives under the JSON key result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.profile.NewApiProfile
import com.google.gson.annotations.SerializedName

class GetUserRpcResponse : BaseJsonRpcResponse(){
    @SerializedName("result")
    var result: NewApiProfile? = null

}
