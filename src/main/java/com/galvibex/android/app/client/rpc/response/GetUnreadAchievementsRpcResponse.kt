/*
 * Decodes unread achievements; getAchievements keeps those whose title names a string resource, in
 * result order, and drops any entry whose lookup throws after printing its stack trace.
 */
package com.galvibex.android.app.client.rpc.response

import android.content.Context

import com.galvibex.android.app.model.Achievement
import com.google.gson.annotations.SerializedName

class GetUnreadAchievementsRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    fun getAchievements(context: Context): ArrayList<Achievement> {
        val res = arrayListOf<Achievement>()
        // result!! is outside the try, so a null result throws instead of giving an empty list.
        for (achievement in result!!.achievements) {
            // A title like daily-winner is looked up as daily_winner; an unknown name gives id 0,
            // and getText then throws.
            try {
                // Only achievements whose title resolves to a string resource are kept
                val achievementTitle: String = context.resources.getText(
                        context.resources.getIdentifier(achievement.i18n!!.title!!.replace("-", "_"),
                                "string", context.packageName)) as String
                res.add(achievement)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return res
    }

    class Result {
        @SerializedName("achievements")
        var achievements = arrayListOf<Achievement>()
    }
}
