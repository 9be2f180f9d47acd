/*
 * Gson maps the reply's result into Result. Fields absent from the reply keep the initializer
 * values shown here: empty prizes, a streak of 1 and no streak spins.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.SpinDailyReward
import com.galvibex.android.app.model.StreakSpinInfo
import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.google.gson.annotations.SerializedName

class DailyRewardGetPrizesRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        /**
         * "wheelOfCash" for the cash wheel; any other value is the plain wheel.
         */
        @SerializedName("wheelType")
        var wheelType: String? = null

        @SerializedName("prizes")
        var prizes: TicketAndMoneyPrize = TicketAndMoneyPrize()

        @SerializedName("streakDays")
        var streakDays: Int = 1

        @SerializedName("streakSpinsInfo")
        var streakSpinsInfo: ArrayList<StreakSpinInfo> = ArrayList()

        /**
         * A reply without dailyReward leaves this unset, and reading it then throws
         * UninitializedPropertyAccessException.
         */
        @SerializedName("dailyReward")
        lateinit var dailyReward: SpinDailyReward
    }
}
