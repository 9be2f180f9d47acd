package com.galvibex.android.app.client.rpc.request

/**
 * Buys a bonus spin of the daily wheel for tickets.
 */
class BuySpinUsingTicketsRpcRequest : BaseJsonRpcRequest(Params(), "BuySpinUsingTicketsRpcRequest") {

    override fun getMethod() = "dailyReward.buySpinUsingTickets"

    class Params : BaseJsonRpcRequest.Params()
}
