/*
 * Pages through the users that userId follows or is followed by, calling
 * "user.getFollowingOrFollowedUsers". It uses the BaseJsonRpcRequest constructor that takes only
 * params, so no request id is given.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Get all users that are being followed or followed by userId
 */
class GetFollowingOrFollowedUsersRpcRequest(userId: Int?, type: String, phrase: String?, pagination: Pagination) : BaseJsonRpcRequest(
        GetFollowingOrFollowedUsersRpcRequest.GetFollowingOrFollowedUsersParams(userId, type, phrase, pagination)) {

    companion object{
        /**
         * TYPE_FOLLOWING and TYPE_FOLLOWED are the two strings meant for the type argument.
         */
        val TYPE_FOLLOWING = "following"
        val TYPE_FOLLOWED = "followed"
    }

    override fun getMethod() = "user.getFollowingOrFollowedUsers"

    /**
     * userId and phrase are nullable; all fields are var, so they can be changed after the request
     * is built.
     */
    class GetFollowingOrFollowedUsersParams(
            @field:SerializedName("userId")
            var userId: Int?,
            @field:SerializedName("type")
            var type: String,
            @field:SerializedName("phrase")
            var phrase: String?,
            @field:SerializedName("pagination")
            var pagination: Pagination
    ) : BaseJsonRpcRequest.Params()
}
