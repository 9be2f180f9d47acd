/*
 * Builds the user.get call, passing a possibly null userId in Params under the key userId, tagged
 * with the constant REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

/**
 * A null userId stays in the same GetUserParams instead of switching Params class.
 */
class GetUserRpcRequest(userId: Int?) : BaseJsonRpcRequest(
    GetUserParams(userId),
    REQUEST_ID
) {
    override fun getMethod() = "user.get"

    class GetUserParams(@SerializedName("userId")
                        val userId: Int?) : Params()

    companion object {
        const val REQUEST_ID = "GET_USER"
    }
}
