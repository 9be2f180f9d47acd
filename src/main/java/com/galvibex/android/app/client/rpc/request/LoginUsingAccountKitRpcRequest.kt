/*
 * Builds the JSON-RPC request for user.authentication.loginUsingAccountKit. It wraps the access
 * token and the optional referral code in a Params object, and Gson writes them under the two
 * annotated keys.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class LoginUsingAccountKitRpcRequest(accessToken: String?, referralCode: String?) : BaseJsonRpcRequest(Params(accessToken, referralCode)) {

    override fun getMethod() = "user.authentication.loginUsingAccountKit"

    class Params(accessToken: String? = null, referralCode: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("accessToken")
        private var accessToken: String? = accessToken

        @SerializedName("referralCode")
        private val referralCode: String? = referralCode
    }
}
