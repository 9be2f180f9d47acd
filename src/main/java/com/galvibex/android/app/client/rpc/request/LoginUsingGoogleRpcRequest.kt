/*
 * Builds the JSON-RPC request for user.authentication.loginUsingGoogle, sending the Google token
 * and account id plus an optional referral code. As in the Facebook login, non-null metadata
 * selects Params and null selects ParamsWithoutMetadata, which has no metadata field. Unlike that
 * request, it also passes REQUEST_ID to the base constructor.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.RegistrationMetadata
import com.google.gson.annotations.SerializedName

class LoginUsingGoogleRpcRequest(token: String?, googleId: String?, referralCode: String?, metadata: RegistrationMetadata?) : BaseJsonRpcRequest(if (metadata != null) Params(token, googleId, referralCode, metadata) else ParamsWithoutMetadata(token, googleId, referralCode), REQUEST_ID) {

    override fun getMethod() = "user.authentication.loginUsingGoogle"

    companion object {
        /**
         * Passed to the base class as its second constructor argument; the value is this class's
         * name written as a string.
         */
        val REQUEST_ID = "LoginUsingGoogleRpcRequest"
    }

    class Params(token: String? = null, googleId: String? = null, referralCode: String? = null, metadata: RegistrationMetadata? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("token")
        private var token: String? = token

        @SerializedName("googleId")
        private var googleId: String? = googleId

        @SerializedName("referralCode")
        private val referralCode: String? = referralCode

        @SerializedName("metadata")
        private var metadata: RegistrationMetadata? = metadata
    }

    class ParamsWithoutMetadata(token: String? = null, googleId: String? = null, referralCode: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("token")
        private var token: String? = token

        @SerializedName("googleId")
        private var googleId: String? = googleId

        @SerializedName("referralCode")
        private val referralCode: String? = referralCode
    }
}
