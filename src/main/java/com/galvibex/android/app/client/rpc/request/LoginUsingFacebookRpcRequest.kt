/*
 * Builds the JSON-RPC request for user.authentication.loginUsingFacebook. The constructor chooses
 * the params class from metadata: a non-null value selects Params, which has a metadata key, and
 * null selects ParamsWithoutMetadata, which has no such field at all.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.RegistrationMetadata
import com.google.gson.annotations.SerializedName

class LoginUsingFacebookRpcRequest(accessToken: String?, referralCode: String?, metadata: RegistrationMetadata?) : BaseJsonRpcRequest(if (metadata != null) Params(accessToken, referralCode, metadata) else ParamsWithoutMetadata(accessToken, referralCode)) {

    override fun getMethod() = "user.authentication.loginUsingFacebook"

    class Params(accessToken: String? = null, referralCode: String? = null, metadata: RegistrationMetadata? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("accessToken")
        private var accessToken: String? = accessToken

        @SerializedName("referralCode")
        private var referralCode: String? = referralCode

        @SerializedName("metadata")
        private var metadata: RegistrationMetadata? = metadata
    }

    /**
     * Mirrors Params without the metadata field, so this body can never contain a metadata key;
     * keep the two shared keys identical in both classes.
     */
    class ParamsWithoutMetadata(accessToken: String? = null, referralCode: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("accessToken")
        private var accessToken: String? = accessToken

        @SerializedName("referralCode")
        private var referralCode: String? = referralCode
    }
}
