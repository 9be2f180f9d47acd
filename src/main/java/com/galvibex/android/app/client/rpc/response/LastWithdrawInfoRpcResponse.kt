/*
 * Gson target for withdrawal status, nesting the PayPal connection state and the last withdrawal
 * under result.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.LastUserWithdrawDetail
import com.galvibex.android.app.model.PayPalUserInfo
import com.google.gson.annotations.SerializedName

class LastWithdrawInfoRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {

        @SerializedName("paypalAccountConnected")
        var paypalAccountConnected: Boolean = false

        @SerializedName("paypalAccountButtonLink")
        var paypalAccountButtonLink: String? = null

        @SerializedName("lastUserWithdrawDetail")
        var lastUserWithdrawDetail: LastUserWithdrawDetail? = null

        @SerializedName("paypalUserDetail")
        var paypalUserDetail: PayPalUserInfo? = null
    }
}
