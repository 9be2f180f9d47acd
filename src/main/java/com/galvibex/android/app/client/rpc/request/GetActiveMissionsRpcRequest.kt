/*
 * Fetches active missions through "game.getActiveMissions", passing only the empty params to the
 * base constructor and no request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * GetActiveMissionsRpcRequest
 * Fetches active user missions.
 */

class GetActiveMissionsRpcRequest : BaseJsonRpcRequest(GetActiveMissionsParams()) {

    class GetActiveMissionsParams : BaseJsonRpcRequest.Params()

    override fun getMethod(): String {
        return "game.getActiveMissions"
    }
}
