package com.galvibex.android.app.model.popups

import com.galvibex.android.app.model.ContestAndWinners
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.TicketAndMoneyPrize

/**
 * Mutable holder for the contest draw popup: the wheel's prizes, the user's prize (null when not
 * won) and the drawn contest.
 */
class ContestPopup(
    var showPopup: Boolean,
    var prizes: ArrayList<TicketAndMoneyPrize.Prize>?,
    var myPrize: Reward?,
    var contestAndWinners: ContestAndWinners?
)
