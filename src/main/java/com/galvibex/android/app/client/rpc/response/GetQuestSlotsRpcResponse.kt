/*
 * Models the JSON-RPC reply for quest slots, the daily reward, quests still to be opened, and the
 * ticket reward for completing a set. getQuests returns the active quest slots whose localizable
 * titles resolve against the app's string resources. Gson fills result by reflection.
 */
package com.galvibex.android.app.client.rpc.response

import android.content.Context
import com.galvibex.android.app.model.DailyReward
import com.galvibex.android.app.model.Quest
import com.google.gson.annotations.SerializedName

class GetQuestSlotsRpcResponse : BaseJsonRpcResponse() {
    companion object {
        val TAG = GetQuestSlotsRpcResponse::class.java.simpleName
    }

    class GetQuestSlotsResult {
        @SerializedName("dailyReward")
        var dailyReward: DailyReward? = null
        @SerializedName("questSlots")
        var questSlots: ArrayList<Quest>? = null
        @SerializedName("questSlotsToBeOpened")
        var questSlotsToBeOpened: ArrayList<Quest>? = null
        @SerializedName("ticketRewardForCompleteQuestSet")
        var ticketRewardForCompleteQuestSet: Int = 0
        @SerializedName("extraQuestsAvailable")
        var extraQuestsAvailable = true
    }

    @SerializedName("result")
    var result: GetQuestSlotsResult? = null
        private set

    /**
     * Requires a parsed result. A null result throws NullPointerException here, outside the try,
     * before any quest is examined.
     */
    fun getQuests(context: Context): ArrayList<Quest> {
        val list = ArrayList<Quest>()

        if (result!!.questSlots != null) {
            result!!.questSlots!!.forEach {
                // Each quest is checked on its own, so one bad title drops only that quest and the
                // loop continues.
                try {
                    // Quests whose title resource cannot be resolved to plain text are skipped
                    var str = context.resources.getText(
                        context.resources.getIdentifier(
                        it.localizable!!.title!!,
                        "string",
                        context.packageName
                    )) as String

                    // Only reached when every step above succeeded. The resolved text itself is
                    // not used.
                    list.add(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return list
    }
}
