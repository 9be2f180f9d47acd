/*
 * Gson-mapped achievements response whose getAchievements keeps only entries backed by a string
 * resource.
 */
package com.galvibex.android.app.client.rpc.response

import android.content.Context

import com.galvibex.android.app.model.Achievement
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetUserAchievementsRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    // Keeps only achievements whose localized title exists as a string resource
    fun getAchievements(context: Context): ArrayList<Achievement> {
        val list = ArrayList<Achievement>()
        // A null result throws here, outside the try, so it reaches the caller instead of being
        // skipped.
        for (achievement in result!!.achievements) {
            try {
                // A title such as "daily-win" is looked up as the string resource "daily_win"; a
                // missing i18n, title or resource throws and skips the entry.
                context.resources.getText(context.resources.getIdentifier(achievement.i18n!!.title!!.replace("-", "_"), "string", context.packageName)) as String
                list.add(achievement)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    class Result {
        @SerializedName("achievements")
        var achievements: ArrayList<Achievement> = ArrayList()
    }

}
