/*
 * Builds a "quest.getSlots" request that takes no caller input and uses the identifier
 * "get_quest_slots".
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetQuestSlotsRpcRequest : BaseJsonRpcRequest(GetQuestSlotsParams(), REQUEST_ID) {

    override fun getMethod() = "quest.getSlots"

    class GetQuestSlotsParams : BaseJsonRpcRequest.Params() {

        /**
         * This field is private and starts as true, so each request sends "gameDetails": true and
         * code outside Params cannot change it.
         */
        @SerializedName("gameDetails")
        private var gameDetails: Boolean = true
    }

    companion object {
        val REQUEST_ID = "get_quest_slots"
    }
}
