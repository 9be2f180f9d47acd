/*
 * Holds the total tickets and experience earned from mini missions, filled by Gson from
 * ticketsCount and expsCount. writeToParcel writes one int, which the Creator reads before it
 * returns a new instance, so a parceled copy arrives with both counts at 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiniMissionsTotalReward : Parcelable, Serializable {
    @SerializedName("ticketsCount")
    var ticketsCount = 0

    @SerializedName("expsCount")
    var expsCount = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<MiniMissionsTotalReward> {
        override fun createFromParcel(parcel: Parcel): MiniMissionsTotalReward {
            parcel.readInt()
            return MiniMissionsTotalReward()
        }

        override fun newArray(i: Int): Array<MiniMissionsTotalReward?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiniMissionsTotalReward> = Creator()
    }
}
