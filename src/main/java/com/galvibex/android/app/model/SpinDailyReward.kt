package com.galvibex.android.app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The spins of the daily wheel: free spins left, the bonus spin offer and when new spins come.
 */
@Parcelize
class SpinDailyReward(
    @SerializedName("spinsCountAvailable") var spinsCountAvailable: Int = 0,
    @SerializedName("nextDailyRewardStartTimestamp") var nextDailyRewardStartTimestamp: String? = null,
    @SerializedName("dailyRewardBonusSpinsAvailable") var dailyRewardBonusSpinsAvailable: Boolean = false,
    @SerializedName("dailyRewardBonusSpinsPriceTickets") var dailyRewardBonusSpinsPriceTickets: Int = 0,
    /**
     * How a bonus spin is paid, as PlayMode.parse reads it ("ads", "tickets", ...).
     */
    @SerializedName("dailyRewardBonusSpinsMethod") var dailyRewardBonusSpinsMethod: String = "",
    @SerializedName("wheelOfCashDisabled") var wheelOfCashDisabled: Boolean = false
) : Parcelable
