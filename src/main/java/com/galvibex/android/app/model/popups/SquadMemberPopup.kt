package com.galvibex.android.app.model.popups

import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.model.Profile

/**
 * Mutable holder for the new squad members popup, with the rewards they brought and the squad
 * info they came with.
 */
class SquadMemberPopup(
    var showPopup: Boolean,
    var newSquadMembers: ArrayList<Profile>?,
    var ticketsRewardFromNewSquadMembers: Int,
    var moneyUsdCentsRewardFromNewSquadMembers: Int,
    var squadSettings: GetSquadInfoRpcResponse.Result?
)
