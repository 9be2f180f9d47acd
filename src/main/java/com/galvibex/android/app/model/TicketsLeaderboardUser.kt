package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model for one tickets-leaderboard entry.
 */
class TicketsLeaderboardUser : Parcelable, Serializable {
    @SerializedName("reward")
    var reward: TicketsLeaderboardUserReward? = null
    @SerializedName("user")
    lateinit var user: NewProfile
    @SerializedName("rank")
    var rank = 0
    @SerializedName("ticketsCount")
    var ticketsCount = 0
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
        val CREATOR: Parcelable.Creator<TicketsLeaderboardUser> = object : Parcelable.Creator<TicketsLeaderboardUser> {
            override fun createFromParcel(`in`: Parcel): TicketsLeaderboardUser {
                // Consumes the marker so the parcel stays aligned; the returned entry has default
                // rank, ticket count and reward.
                `in`.readInt()
                return TicketsLeaderboardUser()
            }

            override fun newArray(size: Int): Array<TicketsLeaderboardUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
