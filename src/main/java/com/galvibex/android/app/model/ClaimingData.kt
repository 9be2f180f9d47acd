/*
 * Bundles the possible payloads of a claim; type names the kind of claim, and every payload field
 * may be null.
 */
package com.galvibex.android.app.model

class ClaimingData(
    var squadTicketReward: Int?,
	var raffle: Raffle?,
	var lotto: Lotto?,
	var inviteReward: Reward?,
	var raffleNum: Int?,
	var dailyLeaderboardClaimingData: DailyLeaderboardClaimingData?,
	var mining: Activity?,
	var type: Type
) {

	enum class Type {
        SQUAD_REWARD,
        RAFFLE,
        LOTTO,
        INVITE_REWARD,
        OFFERWALL,
        DAILY_LEADERBOARD,
        MINING
	}
}
