/*
 * Gson target carrying the offline bonus under result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.OfflineBonus
import com.google.gson.annotations.SerializedName

class OfflineBonusRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("offlineBonus")
        lateinit var offlineBonus: OfflineBonus
    }
}
