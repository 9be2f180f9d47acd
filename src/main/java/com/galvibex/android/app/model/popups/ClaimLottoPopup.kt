/*
 * Carries popup visibility, an optional lotto and claimed reward, the chosen numbers, and a bonus
 * number that defaults to 0 when omitted.
 */
package com.galvibex.android.app.model.popups

import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward

class ClaimLottoPopup(
    var showPopup: Boolean,
    var lotto: Lotto?,
    var reward: LottoClaimedReward?,
    var chosenNumbers: ArrayList<Int>,
    var chosenBonusNumber: Int = 0
)
