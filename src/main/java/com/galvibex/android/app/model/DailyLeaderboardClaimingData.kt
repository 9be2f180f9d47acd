/*
 * Wraps one daily tickets leaderboard result as data for claiming.
 */
package com.galvibex.android.app.model

import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse

class DailyLeaderboardClaimingData(var data: DailyTicketsLeaderboardRpcResponse.Result)
