/*
 * Leaderboard entry with an optional reward, a user profile, a rank and a ticket count, mapped by
 * Gson and parcelled through writeValue and readValue. The user is lateinit, so the write side
 * tolerates it being unset, and the read side leaves it unset when null was stored.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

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

    // Reward, user, rank and ticket count are parcelled in that order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue records the value's type along with it, so readValue can rebuild a
        // TicketsLeaderboardUserReward or return null.
        dest.writeValue(reward)
        dest.writeValue(if (::user.isInitialized) user else null)
        dest.writeInt(rank)
        dest.writeInt(ticketsCount)
    }

    constructor() : super()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketsLeaderboardUser> = object : Parcelable.Creator<TicketsLeaderboardUser> {
            override fun createFromParcel(`in`: Parcel): TicketsLeaderboardUser {
                // Reads the fields in the order they were written.
                val loader = TicketsLeaderboardUser::class.java.classLoader
                val entry = TicketsLeaderboardUser()
                entry.reward = `in`.readValue(loader) as TicketsLeaderboardUserReward?
                (`in`.readValue(loader) as NewProfile?)?.let { entry.user = it }
                entry.rank = `in`.readInt()
                entry.ticketsCount = `in`.readInt()
                return entry
            }

            override fun newArray(size: Int): Array<TicketsLeaderboardUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
