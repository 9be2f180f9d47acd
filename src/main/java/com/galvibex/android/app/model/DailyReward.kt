/*
 * Describes a daily reward of gems and tickets, whether it is claimed, and when the next claim
 * opens, as Gson reads them from JSON.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DailyReward() : Parcelable {

    @SerializedName("gems")
    var gems: Int = 0

    @SerializedName("tickets")
    var tickets: Int = 0

    @SerializedName("claimed")
    var claimed: Boolean = false

    @SerializedName("nextClaimAvailableTime")
    var nextClaimAvailableTime : String ? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A single int is written here, and createFromParcel reads exactly one int back.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyReward> {
        override fun createFromParcel(parcel: Parcel): DailyReward {
            parcel.readInt()
            return DailyReward()
        }

        override fun newArray(size: Int): Array<DailyReward?> {
            return arrayOfNulls(size)
        }
    }
}
