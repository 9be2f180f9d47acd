/*
 * Builds an "app.getLevelsAndTiers" request that takes no caller input.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetLevelsAndTiersRpcRequest() : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    override fun getMethod() = "app.getLevelsAndTiers"

    class Params(
    ) : BaseJsonRpcRequest.Params() {

        /**
         * This field starts as true, so each request built here sends "unlockedGames": true unless
         * the field is reassigned afterwards.
         */
        @SerializedName("unlockedGames")
        var unlockedGames: Boolean = true

    }

    companion object {
        val REQUEST_ID = "GetLevelsAndTiersRpcRequest"
    }
}
