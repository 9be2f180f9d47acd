/*
 * Builds the request for the "user.registerDevice" RPC method. Gson serializes its Params under
 * the keys given in SerializedName.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class RegisterDeviceRpcRequest(token: String, gaid: String?, androidId: String?) : BaseJsonRpcRequest(Params(token, gaid, androidId)) {
    override fun getMethod() = "user.registerDevice"


    /**
     * The token field goes to JSON as "pushToken", not "token". The gaid and androidId fields may
     * be null.
     */
    class Params(
            @SerializedName("pushToken")
            var token: String,
            @SerializedName("gaid")
            var gaid: String?,
            @SerializedName("androidId")
            var androidId: String?
    ) : BaseJsonRpcRequest.Params()
}
