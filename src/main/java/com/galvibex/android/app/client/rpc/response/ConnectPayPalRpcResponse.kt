/*
 * Holds the reply to connecting a PayPal account, carrying the returned PayPalUserInfo.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.PayPalUserInfo
import com.google.gson.annotations.SerializedName

class ConnectPayPalRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * Throws UninitializedPropertyAccessException on access if "paypalUserInfo" was missing.
         */
        @SerializedName("paypalUserInfo")
        lateinit var paypalUserInfo: PayPalUserInfo
    }
}
