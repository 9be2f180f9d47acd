/*
 * Maps the list of users the player invited, each with the profile, registration date, tickets
 * earned and follow state.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.NewProfile
import com.google.gson.annotations.SerializedName

class GetInvitedUsersRpcResponse : BaseJsonRpcResponse() {

    /**
     * Lateinit: reading result or users before Gson sets them throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("result")
    lateinit var result: Result

    class Result {

        @SerializedName("users")
        lateinit var users: ArrayList<InvitedUser>
    }

    class InvitedUser {
        @SerializedName("user")
        lateinit var user: NewProfile

        @SerializedName("dateRegistered")
        var dateRegistered: String? = null

        /**
         * Defaults to 0 tickets and not followed when the JSON omits these fields.
         */
        @SerializedName("ticketsReward")
        var ticketsReward: Int = 0

        @SerializedName("iFollow")
        var iFollow = false
    }
}
