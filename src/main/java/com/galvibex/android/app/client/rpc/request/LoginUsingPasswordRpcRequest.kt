/*
 * Builds the user.authentication.loginUsingPassword call. Params holds email and password in
 * private fields, which Gson still serializes under those names.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class LoginUsingPasswordRpcRequest(email: String?, password: String?) : BaseJsonRpcRequest(Params(email, password)) {

    override fun getMethod() = "user.authentication.loginUsingPassword"

    class Params(email: String? = null, password: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("email")
        private var email: String? = email

        @SerializedName("password")
        private var password: String? = password
    }
}
