/*
 * A JSON-RPC request for user.changePassword. It carries the user id, an optional old password,
 * and the new password with its confirmation.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class ChangePasswordRpcRequest(userId: Int, oldPassword: String?, newPassword: String, newPasswordConfirm: String)
    : BaseJsonRpcRequest(Params(userId, oldPassword, newPassword, newPasswordConfirm), REQUEST_ID) {

    companion object {
        /**
         * This id is the class name rather than the RPC method name, so responses are matched by
         * this string.
         */
        val REQUEST_ID = "ChangePasswordRpcRequest"
    }

    /**
     * oldPassword is nullable, so the request can be built without it.
     */
    class Params(
            @SerializedName("userId")
            var userId: Int,
            @SerializedName("oldPassword")
            var oldPassword: String?,
            @SerializedName("newPassword")
            var newPassword: String,
            @SerializedName("newPasswordConfirm")
            var newPasswordConfirm: String
    )
        : BaseJsonRpcRequest.Params()

    override fun getMethod() = "user.changePassword"
}
