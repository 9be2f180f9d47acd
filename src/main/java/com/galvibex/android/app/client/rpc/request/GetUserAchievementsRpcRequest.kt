/*
 * Builds the achievement.getUserStatus call for either the current user or a given user, choosing
 * the Params subclass by whether userId is null.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class GetUserAchievementsRpcRequest(userId: Int?) : BaseJsonRpcRequest(
    if (userId == null) GetMyAchievementsParams() else GetUserAchievementsParams(userId),
    REQUEST_ID) {
    override fun getMethod() = "achievement.getUserStatus"

    class GetUserAchievementsParams(@SerializedName("userId")
                                    var userId: Int? = null) : Params()

    class GetMyAchievementsParams() : Params()

    companion object {
        var REQUEST_ID = "GetUserAchievementsRpcRequest"
    }
}
