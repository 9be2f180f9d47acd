/*
 * Builds an "app.getProfileCovers" request with empty Params, and its REQUEST_ID holds the same
 * string as the method name.
 */
package com.galvibex.android.app.client.rpc.request

class GetProfileCoversRpcRequest : BaseJsonRpcRequest(
    Params(), REQUEST_ID
) {

    override fun getMethod() = "app.getProfileCovers"

    class Params : BaseJsonRpcRequest.Params()

    companion object {
        var REQUEST_ID = "app.getProfileCovers"
    }
}
