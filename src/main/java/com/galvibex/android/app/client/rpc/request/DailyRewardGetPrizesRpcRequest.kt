package com.galvibex.android.app.client.rpc.request

/**
 * Asks for the prizes of the daily wheel, its spins and streak.
 */
class DailyRewardGetPrizesRpcRequest : BaseJsonRpcRequest(Params(), "DailyRewardGetPrizesRpcRequest") {

    override fun getMethod() = "dailyReward.getPrizes"

    class Params : BaseJsonRpcRequest.Params()
}
