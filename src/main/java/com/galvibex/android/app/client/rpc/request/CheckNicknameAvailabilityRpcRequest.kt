/*
 * A JSON-RPC request for user.checkNicknameAvailability that sends a single nickname.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class CheckNicknameAvailabilityRpcRequest(nickname: String)
    : BaseJsonRpcRequest(Params(nickname), REQUEST_ID) {

    companion object {
        /**
         * Passed to the base constructor as the request id and equal to the method name.
         */
        var REQUEST_ID = "user.checkNicknameAvailability"
    }

    class Params(@SerializedName("nickname") var nickname: String) : BaseJsonRpcRequest.Params()

    override fun getMethod() = "user.checkNicknameAvailability"
}
