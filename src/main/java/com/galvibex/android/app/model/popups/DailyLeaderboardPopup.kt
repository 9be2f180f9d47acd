package com.galvibex.android.app.model.popups

import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse

/**
 * Mutable holder for the daily leaderboard claim popup.
 */
class DailyLeaderboardPopup(
    var showPopup: Boolean,
    var data: DailyTicketsLeaderboardRpcResponse.Result?
)
