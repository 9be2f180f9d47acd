/*
 * Reply to a data check, listing per-game status, lucky ticket multipliers and whether the push
 * token is active. Gson keeps the property initializer defaults when it finds no matching key,
 * because these classes have no-argument constructors.
 */
package com.galvibex.android.app.client.rpc.response

import com.google.gson.annotations.SerializedName

class CheckDataRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: CheckDataRpcResponse.Result? = null

    class Result {

        @SerializedName("luckyTicketMultiplier")
        var luckyTicketMultiplier: LuckyTicketMultiplier? = null

        @SerializedName("games")
        var games: ArrayList<GameChecked> = ArrayList()

        @SerializedName("activePushToken")
        var activePushToken: Boolean = true
    }

    class LuckyTicketMultiplier {

        /**
         * With no tier keys in the reply, the multipliers read 5, 3 and 1.5 for tiers 1 to 3.
         */
        @SerializedName("tier1")
        var tier1: Float = 5f

        @SerializedName("tier2")
        var tier2: Float = 3f

        @SerializedName("tier3")
        var tier3: Float = 1.5f
    }

    class GameChecked {

        @SerializedName("id")
        var id: Int = 0

        /**
         * upToDate and gameExists default to true when their keys are absent, while newRelease
         * stays null.
         */
        @SerializedName("upToDate")
        var upToDate: Boolean = true

        @SerializedName("newRelease")
        var newRelease: NewRelease? = null

        @SerializedName("gameExists")
        var gameExists: Boolean = true
    }

    class NewRelease {
        @SerializedName("number")
        var number: Int = 0

        @SerializedName("package")
        var gamePackage: String? = null

        @SerializedName("size")
        var size: Int = 0
    }
}
