/*
 * Reply to an internal shop purchase; its result carries the purchased ShopItem alongside the base
 * fields.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.ShopItem
import com.google.gson.annotations.SerializedName

class BuyInternalItemRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: BuyInternalItemRpcResponse.Result? = null

    class Result {
        @SerializedName("purchasedItem")
        var purchasedItem: ShopItem? = null
    }
}
