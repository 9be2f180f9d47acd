/*
 * Pages through the users invited through referral, calling "user.getInvitedUsersUsingReferral"
 * with only a Pagination and the id REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Get invited users using referral
 */
class GetInvitedUsersRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(GetInvitedUsersRpcRequest.Params(pagination), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetInvitedUsersRpcRequest"
    }

    override fun getMethod() = "user.getInvitedUsersUsingReferral"

    /**
     * The whole Pagination object is sent under "pagination"; its own fields decide the nested
     * JSON.
     */
    class Params(@field:SerializedName("pagination")
                 var pagination: Pagination): BaseJsonRpcRequest.Params()

}
