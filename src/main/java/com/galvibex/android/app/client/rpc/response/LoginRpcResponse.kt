/*
 * Login response whose result reuses the sign-up result shape.
 */
package com.galvibex.android.app.client.rpc.response

import com.google.gson.annotations.SerializedName

class LoginRpcResponse: BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: SignUpRpcResult? = null
}
