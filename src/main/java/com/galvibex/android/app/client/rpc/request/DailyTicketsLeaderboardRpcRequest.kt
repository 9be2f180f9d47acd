/*
 * Fetches the daily tickets leaderboard via "dailyTicketsLeaderboard.get", sending an empty Params
 * object and this class's request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * DailyTicketsLeaderboardRpcRequest
 */

class DailyTicketsLeaderboardRpcRequest : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    override fun getMethod(): String {
        return "dailyTicketsLeaderboard.get";
    }

    companion object {
        val REQUEST_ID = "DailyTicketsLeaderboardRpcRequest"
    }

    class Params() : BaseJsonRpcRequest.Params() {}
}
