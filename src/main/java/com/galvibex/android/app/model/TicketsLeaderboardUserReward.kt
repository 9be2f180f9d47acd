/*
 * Gson-mapped reward amounts, a ticket count and a USD-cent amount, parcelled field by field.
 * TicketsLeaderboardUser embeds it through writeValue, which relies on this class's CREATOR to
 * rebuild it.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TicketsLeaderboardUserReward : Parcelable, Serializable {
    @SerializedName("ticketsCount")
    var ticketsCount = 0
    @SerializedName("usdCents")
    var usdCents = 0
    override fun describeContents(): Int {
        return 0
    }

    // ticketsCount and usdCents are parcelled in that order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ticketsCount)
        dest.writeInt(usdCents)
    }

    constructor() : super()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketsLeaderboardUserReward> = object : Parcelable.Creator<TicketsLeaderboardUserReward> {
            override fun createFromParcel(`in`: Parcel): TicketsLeaderboardUserReward {
                // apply runs in order, so ticketsCount takes the first int and usdCents the
                // second, matching writeToParcel; for example, 5 then 250 gives ticketsCount 5 and
                // usdCents 250.
                return TicketsLeaderboardUserReward().apply {
                    ticketsCount = `in`.readInt()
                    usdCents = `in`.readInt()
                }
            }

            override fun newArray(size: Int): Array<TicketsLeaderboardUserReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
