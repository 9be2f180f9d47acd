/*
 * Claims the daily tickets leaderboard reward through "dailyTicketsLeaderboard.claim", sending an
 * empty Params object and this class's request ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * DailyTicketsLeaderboardClaimRpcRequest
 */

class DailyTicketsLeaderboardClaimRpcRequest() : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    override fun getMethod(): String {
        return "dailyTicketsLeaderboard.claim";
    }

    companion object {
        val REQUEST_ID = "DailyTicketsLeaderboardClaimRpcRequest"
    }

    class Params() : BaseJsonRpcRequest.Params() {

    }
}
