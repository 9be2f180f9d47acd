/*
 * Builds the "battle.inviteUsers" RPC request, which invites either a list of users or all
 * followers to the battle with the given id. Each constructor calls the matching create factory.
 * That factory fills only its own target field and leaves the other one null, then normalizes the
 * message.
 */
package com.galvibex.android.app.client.rpc.request

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class SendBattleInviteRpcRequest : BaseJsonRpcRequest {

    /**
     * Targets specific users. The list may contain null entries and is stored as given.
     */
    constructor(id: String,
                userIds: List<Int?>,
                message: String) : super(SendBattleInviteParams.create(id, userIds, message))

    /**
     * Targets all followers. The flag itself may be null.
     */
    constructor(id: String, allMyFollowers: Boolean?, message: String) : super(SendBattleInviteParams.create(id, allMyFollowers, message))

    override fun getMethod() = "battle.inviteUsers"


    class SendBattleInviteParams : BaseJsonRpcRequest.Params() {
        @SerializedName("id")
        private var id: String? = null

        @SerializedName("userIds")
        private var userIds: List<Int?>? = null

        @SerializedName("allMyFollowers")
        private var allMyFollowers: Boolean? = null

        @SerializedName("message")
        private var message: String? = null

        companion object {
            fun create(id: String, userIds: List<Int?>, message: String): SendBattleInviteParams {
                val p = SendBattleInviteParams()
                p.id = id
                p.userIds = userIds

                // TextUtils.isEmpty is true for an empty string, so "" becomes null and "hi" stays
                // "hi"; an empty message is never sent as an empty value.
                p.message = if (TextUtils.isEmpty(message)) null else message

                return p
            }

            fun create(id: String, allMyFollowers: Boolean?, message: String): SendBattleInviteParams {
                val p = SendBattleInviteParams()
                p.id = id
                p.allMyFollowers = allMyFollowers

                p.message = if (TextUtils.isEmpty(message)) null else message

                return p
            }
        }
    }
}
