package com.galvibex.android.app.client.rpc.request

/**
 * GeoBlockStatusRpcRequest
 * Get current status of geo block
 */

class GeoBlockStatusRpcRequest : BaseJsonRpcRequest(Params()) {

    override fun getMethod(): String {
        return "user.getGeoBlockStatus"
    }

    /**
     * Has no fields of its own, and no request ID is passed to the base.
     */
    class Params : BaseJsonRpcRequest.Params() {
    }
}
