/*
 * Builds the JSON-RPC request for verifying a purchase. The constructor packs the token, product
 * id and place into Params, always with GOOGLE as subscriptionService, and passes them to
 * BaseJsonRpcRequest together with REQUEST_ID, which getMethod also returns.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class VerifyPurchaseRpcRequest(token: String, productId: String, place: String): BaseJsonRpcRequest(Params(GOOGLE, token, productId, place), REQUEST_ID) {

    override fun getMethod(): String {
        // This is the same string passed as the second base constructor argument, so both change
        // together when REQUEST_ID is edited.
        return REQUEST_ID
    }

    /**
     * Each SerializedName fixes the JSON key, so renaming a property here does not change what is
     * sent.
     */
    class Params(@SerializedName("subscriptionService") var subscriptionService: String,
                 @SerializedName("token") var token: String,
                 @SerializedName("productId") var productId: String,
                 @SerializedName("place") var place: String): BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "gems.verifyPurchase"

        val GOOGLE = "google-play"

        val PLACE_PLAY_SCREEN_ICON = "play-screen-icon"
        val PLACE_PLAY_SCREEN_POPUP = "play-screen-popup"
        val PLACE_SHOP_DEFAULT = "shop-default"
        val PLACE_SHOP_PROMO_SECTION = "shop-promo-section"
        val PLACE_SHOP_PROMO_CARD = "shop-promo-card"
        val PLACE_SHOP_PROMO_POPUP = "shop-promo-popup"
        val PLACE_IN_GAME_DEFAULT = "in-game-default"
        val PLACE_IN_GAME_PROMO = "in-game-promo"
        val PLACE_MISSION_UNLOCK_DEFAULT = "mission-unlock-default"
        val PLACE_MISSION_UNLOCK_PROMO = "mission-unlock-promo"

        val PLACE_IN_GAME_LIVES_DEFAULT = "in-game-lives-default"
        val PLACE_IN_GAME_LIVES_PROMO = "in-game-lives-promo"

        val PLACE_PLAY_SCREEN_LIVES_DEFAULT = "play-screen-lives-default"
        val PLACE_PLAY_SCREEN_LIVES_PROMO = "play-screen-lives-promo"
    }

}
