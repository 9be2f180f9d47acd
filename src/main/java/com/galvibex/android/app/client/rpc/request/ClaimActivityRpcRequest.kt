/*
 * A JSON-RPC request for user.claimActivity that sends one activityId.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class ClaimActivityRpcRequest(activityId: Int)
    : BaseJsonRpcRequest(Params(activityId), REQUEST_ID) {

    companion object {
        /**
         * Passed to the base constructor as the request id; it is the class name, not the method
         * name.
         */
        val REQUEST_ID = "ClaimActivityRpcRequest"
    }

    class Params(@SerializedName("activityId") var activityId: Int) : BaseJsonRpcRequest.Params()

    override fun getMethod() = "user.claimActivity"
}
