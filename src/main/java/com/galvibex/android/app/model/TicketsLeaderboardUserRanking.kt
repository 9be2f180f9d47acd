/*
 * Gson-mapped rank and ticket count, also Parcelable and Serializable. Parcelling writes only a
 * marker int, so a parcelled instance is recreated with rank and ticketsCount at 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TicketsLeaderboardUserRanking : Parcelable, Serializable {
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
        val CREATOR: Parcelable.Creator<TicketsLeaderboardUserRanking> = object : Parcelable.Creator<TicketsLeaderboardUserRanking> {
            override fun createFromParcel(`in`: Parcel): TicketsLeaderboardUserRanking {
                // Reads back the single marker so the Parcel stays positioned for whatever follows
                // it.
                `in`.readInt()
                return TicketsLeaderboardUserRanking()
            }

            override fun newArray(size: Int): Array<TicketsLeaderboardUserRanking?> {
                return arrayOfNulls(size)
            }
        }
    }
}
