/*
 * Builds the "app.trackInstallation" RPC request from an advertising id, a referrer URL and
 * optional referrer and installation date-time strings. Gson also writes a fixed platform field.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class TrackAppInstallationRpcRequest(advertisingId: String,
                                     referrerUrl: String,
                                     referrerDateTime: String?,
                                     installationDateTime: String?) : BaseJsonRpcRequest(Params(advertisingId, referrerUrl, referrerDateTime, installationDateTime)) {
    override fun getMethod() = "app.trackInstallation"


    class Params(
            @SerializedName("advertisingId")
            var advertisingId: String,
            @SerializedName("referrerUrl")
            var referrerUrl: String,
            @SerializedName("referrerDateTime")
            var referrerDateTime: String?,
            @SerializedName("installationDateTime")
            var installationDateTime: String?

    ) : BaseJsonRpcRequest.Params() {
        /**
         * This body property is serialized next to the constructor fields. Its value is "android",
         * unlike the "app-android" sent at registration.
         */
        @SerializedName("platform")
        var platform: String = "android"
    }

}
