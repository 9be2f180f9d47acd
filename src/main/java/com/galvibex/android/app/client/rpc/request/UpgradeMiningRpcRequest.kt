/*
 * Builds the "miningEvent.upgrade" RPC request for one mining event, and passes the base class a
 * fixed request id.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class UpgradeMiningRpcRequest(miningEventId: Int, upgradeType: String) : BaseJsonRpcRequest(Params(miningEventId, upgradeType), REQUEST_ID) {
    override fun getMethod() = "miningEvent.upgrade"

    /**
     * The upgradeType constructor argument is sent under the JSON key "upgrade".
     */
    class Params(
            @SerializedName("miningEventId")
            var miningEventId: Int,
            @SerializedName("upgrade")
            var upgrade: String
    ) : BaseJsonRpcRequest.Params()

    companion object {
        /**
         * Named values for upgradeType. Any string is accepted and none is checked.
         */
        val UPGRADE_TYPE_SPEED = "speed"
        val UPGRADE_TYPE_STORAGE = "storage"
        val REQUEST_ID = "UpgradeMiningRpcRequest"
    }
}
