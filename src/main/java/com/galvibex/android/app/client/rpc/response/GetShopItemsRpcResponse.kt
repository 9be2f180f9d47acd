/*
 * Wraps the shop's purchase plans, decoded as ShopItem entries; the list defaults to empty when
 * the key is missing.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.ShopItem
import com.google.gson.annotations.SerializedName

class GetShopItemsRpcResponse: BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("purchasePlans")
        var purchasePlans = arrayListOf<ShopItem>()
    }
}
