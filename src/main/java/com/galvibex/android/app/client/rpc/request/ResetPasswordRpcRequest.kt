/*
 * Builds the "user.resetPassword" RPC request. Its single parameter is the non-null email, sent
 * under the key "email".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class ResetPasswordRpcRequest(email: String) : BaseJsonRpcRequest(Params(email)) {
    override fun getMethod() = "user.resetPassword"


    class Params(
            @SerializedName("email")
            var email: String
    ) : BaseJsonRpcRequest.Params()
}
