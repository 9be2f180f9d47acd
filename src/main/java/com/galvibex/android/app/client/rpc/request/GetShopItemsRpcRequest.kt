/*
 * Builds the gems.getPurchasePlans call, passing an optional section string that Gson serializes
 * under the key section.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetShopItemsRpcRequest(section: String?) : BaseJsonRpcRequest(
    Params(section),
    REQUEST_ID
) {
    override fun getMethod() = "gems.getPurchasePlans"

    class Params(
        @SerializedName("section")
        var section: String?
    ) : BaseJsonRpcRequest.Params()

    companion object {
        /**
         * This id is the same string as the method name, not the class name.
         */
        val REQUEST_ID = "gems.getPurchasePlans"
    }
}
