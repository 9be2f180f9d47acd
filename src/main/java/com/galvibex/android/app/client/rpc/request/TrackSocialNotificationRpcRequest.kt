/*
 * Builds the "notification.trackSocialNotification" RPC request, which reports what happened to
 * one notification, found by its UUID.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class TrackSocialNotificationRpcRequest(notificationUuid: String, status: String) : BaseJsonRpcRequest(Params(notificationUuid, status)) {

    override fun getMethod() = "notification.trackSocialNotification"

    companion object {
        /**
         * Named status values for callers to pass. The constructor accepts any String and does not
         * check it against these.
         */
        val STATUS_OPENED = "opened"
        val STATUS_DISMISSED = "dismissed"
    }


    class Params(
            @SerializedName("notificationUuid")
            val notificationUuid: String,
            @SerializedName("status")
            val status: String
    ) : BaseJsonRpcRequest.Params()
}
