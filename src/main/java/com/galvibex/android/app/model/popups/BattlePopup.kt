package com.galvibex.android.app.model.popups

import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse

/**
 * Mutable holder for the battle rewards popup: the claimed battles and the extra tickets of the
 * claim.
 */
class BattlePopup(
    var showPopup: Boolean,
    var battles: ArrayList<ClaimAllRpcResponse.ClaimAllBattle>?,
    var reward: Int
)
