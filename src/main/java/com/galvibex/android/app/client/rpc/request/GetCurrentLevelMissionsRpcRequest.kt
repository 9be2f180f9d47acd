/*
 * Requests the missions for the current level through "game.getCurrentLevelMissions", with empty
 * params under REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * Get current level missions
 */
class GetCurrentLevelMissionsRpcRequest : BaseJsonRpcRequest(GetCurrentLevelMissionsRpcRequest.Params(), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetCurrentLevelMissionsRpcRequest"
    }

    override fun getMethod() = "game.getCurrentLevelMissions"

    /**
     * Declares no fields; the method name alone selects what comes back.
     */
    class Params : BaseJsonRpcRequest.Params()

}
