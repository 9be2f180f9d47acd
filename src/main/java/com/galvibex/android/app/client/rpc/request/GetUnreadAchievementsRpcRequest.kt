/*
 * Builds the achievement.getUnread call, which takes no arguments, from a Params subclass that
 * declares no fields plus REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

class GetUnreadAchievementsRpcRequest : BaseJsonRpcRequest(GetUnreadAchievementsParams(), REQUEST_ID) {
    override fun getMethod() = "achievement.getUnread"

    class GetUnreadAchievementsParams() : BaseJsonRpcRequest.Params()
    companion object {
        val REQUEST_ID = "GetUnreadAchievementsRpcRequest"
    }
}
