package com.galvibex.android.app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One day of the daily wheel's seven-day streak.
 */
@Parcelize
class StreakSpinInfo(
    @SerializedName("streakDay") var streakDay: Int = 0
) : Parcelable
