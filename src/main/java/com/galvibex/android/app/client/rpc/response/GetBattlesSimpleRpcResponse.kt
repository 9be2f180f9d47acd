/*
 * Wraps the JSON-RPC reply carrying a list of battles inside the nested GetBattlesResult.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.NewBattle
import com.google.gson.annotations.SerializedName

class GetBattlesSimpleRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: GetBattlesResult? = null

    class GetBattlesResult {

        /**
         * Reading this before Gson has set it throws UninitializedPropertyAccessException.
         */
        @SerializedName("battles")
        lateinit var battles: ArrayList<NewBattle>
    }
}
