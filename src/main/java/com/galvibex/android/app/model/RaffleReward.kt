/*
 * Carries a raffle reward as an amount in US cents plus a ticket count, filled by Gson from the
 * matching JSON keys. Parcelling writes and reads only a single int marker, so an instance rebuilt
 * from a parcel has both counts at 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RaffleReward : Parcelable {

    @SerializedName("usdCents")
    var usdCents: Int = 0

    @SerializedName("ticketsCount")
    var ticketsCount: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RaffleReward> {
        override fun createFromParcel(parcel: Parcel): RaffleReward {
            parcel.readInt()
            return RaffleReward()
        }

        override fun newArray(size: Int): Array<RaffleReward?> {
            return arrayOfNulls(size)
        }
    }

}
