package com.galvibex.android.app.client.rpc.request

/**
 * Spins the daily wheel: the server picks the prize and answers it as the reward.
 */
class DailyRewardClaimPrizeRpcRequest : BaseJsonRpcRequest(Params(), "DailyRewardClaimPrizeRpcRequest") {

    override fun getMethod() = "dailyReward.claimPrize"

    class Params : BaseJsonRpcRequest.Params()
}
