package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model for a leaderboard reward, with the money amount held in US cents.
 */
class TicketsLeaderboardUserReward : Parcelable, Serializable {
    @SerializedName("ticketsCount")
    var ticketsCount = 0
    @SerializedName("usdCents")
    var usdCents = 0
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the fields are not.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    constructor() : super()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketsLeaderboardUserReward> = object : Parcelable.Creator<TicketsLeaderboardUserReward> {
            override fun createFromParcel(`in`: Parcel): TicketsLeaderboardUserReward {
                // Consumes the marker so the parcel stays aligned; ticketsCount and usdCents come
                // back as 0.
                `in`.readInt()
                return TicketsLeaderboardUserReward()
            }

            override fun newArray(size: Int): Array<TicketsLeaderboardUserReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
