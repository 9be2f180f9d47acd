/*
 * Represents one timed boost in a mining user's booster list: the start and end timestamp strings
 * bound a window in which the multiplier applies. Mining.activeBoost checks these strings against
 * the clock to pick the current boost. Unlike MiningBooster it is Parcelable only, and its Creator
 * reads the two strings and the double in write order.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MiningBooster2(
    @SerializedName("startTimestamp") var startTimestamp: String,
    @SerializedName("endTimestamp") var endTimestamp: String,
    @SerializedName("multiplier") var multiplier: Double

) : Parcelable {

    /* Parcelable Methods */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTimestamp)
        parcel.writeString(endTimestamp)
        parcel.writeDouble(multiplier)
    }

    class Creator : Parcelable.Creator<MiningBooster2> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MiningBooster2(readString()!!, readString()!!, readDouble())
        }

        override fun newArray(size: Int): Array<MiningBooster2?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningBooster2> = Creator()
    }
}
