/*
 * Common envelope that Gson fills from each JSON-RPC reply. Besides id and error, it holds side
 * data that can come along with a reply, such as achievements, user progress, assets and time.
 * Subclasses add their own result field next to these. Callers check hasError or errorCode first.
 * The user data derives tickets, money and gems by scanning its asset list.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.MiniMissionCompleted
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.model.QuestSetCompleted
import com.galvibex.android.app.model.QuestSlots
import com.galvibex.android.app.model.RepetitiveGameplay
import com.galvibex.android.app.model.Token
import com.galvibex.android.app.model.VirtualToken
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class BaseJsonRpcResponse {

    @SerializedName("id")
    var id: String? = null
        /**
         * Readable anywhere but assignable only inside this class; Gson still fills it because it
         * writes fields directly by reflection.
         */
        private set

    @SerializedName("jsonrpc")
    private var jsonRpc: String? = null

    /**
     * Null when the reply has no error object; hasError and errorCode both read this field.
     */
    @SerializedName("error")
    @JvmField
    var error: RpcError? = null

    @SerializedName("achievements")
    @JvmField
    var achievements: RpcAchievements? = null

    @SerializedName("user")
    @JvmField
    var user: RpcUserData? = null

    @SerializedName("time")
    @JvmField
    var time: String? = null

    /**
     * BuyInternalItemRpcResponse and CheckDataRpcResponse declare their own nested Result classes,
     * which do not extend this one.
     */
    open class Result

    fun hasError(): Boolean {
        return error != null
    }

    /**
     * Falls back to 0 when error is null, so a reply with no error and one whose code is 0 give
     * the same value; use hasError to tell them apart.
     */
    val errorCode: Int get() {
        return error?.code ?: 0
    }

    class RpcError {

        @SerializedName("code")
        @JvmField
        var code: Int = 0

        @SerializedName("message")
        var message: String? = null
            private set

        @SerializedName("data")
        @JvmField
        var data: RpcErrorData? = null
    }

    class RpcErrorData {

        @SerializedName("reason")
        @JvmField
        var reason: String? = null
    }

    class RpcAchievements {

        @SerializedName("level")
        @JvmField
        var level: Level? = null

        /**
         * Starts as an empty list, so it reads as empty rather than null when the reply has no
         * quests key.
         */
        @SerializedName("quests")
        val questsResult: List<Quest> = ArrayList()

        @SerializedName("questSetCompleted")
        var questSetCompleted: QuestSetCompleted? = null
            private set

        @SerializedName("miniMissionCompleted")
        var miniMissionCompleted: MiniMissionCompleted? = null
            private set

        @SerializedName("repetitiveGameplay")
        var repetitiveGameplay: RepetitiveGameplay? = null
            private set

        @SerializedName("questSlots")
        var questSlots: QuestSlots? = null
            private set
    }

    class RpcUserData {

        @SerializedName("progress")
        @JvmField
        var progress: RpcUserProgressData? = null

        @SerializedName("assets")
        @JvmField
        val assets = ArrayList<VirtualToken>()

        @SerializedName("cheater")
        @JvmField
        var cheater: RpcCheaterData? = null

        @SerializedName("disableAds")
        @JvmField
        var disableAds: String? = null

        @SerializedName("boosterEndTimestamp")
        @JvmField
        var boosterEndTimestamp: String? = null

        /**
         * Does a linear scan on every access and returns the first TICKET asset, or null if there
         * is none. With duplicates the earlier entry wins: assets [GEMS, TICKET a, TICKET b] give
         * a.
         */
        val tickets: VirtualToken? get() {
            for (token in assets) {
                if (token.type == Token.Type.TICKET) {
                    return token
                }
            }
            return null
        }

        val money: VirtualToken? get() {
            for (token in assets) {
                if (token.type == Token.Type.MONEY) {
                    return token
                }
            }
            return null
        }

        val gems: VirtualToken? get() {
            for (token in assets) {
                if (token.type == Token.Type.GEMS) {
                    return token
                }
            }
            return null
        }
    }

    class RpcCheaterData {

        @SerializedName("banStatus")
        @JvmField
        var banStatus: String? = null

        @SerializedName("ticketsBanStatus")
        @JvmField
        var ticketsBanStatus: String? = null
    }

    class RpcUserProgressData {

        @SerializedName("exp")
        @JvmField
        var exp: Int = 0

        @SerializedName("level")
        @JvmField
        var level: Int = 0

        @SerializedName("levelTitle")
        var levelTitle: String? = null
            private set
    }
}
