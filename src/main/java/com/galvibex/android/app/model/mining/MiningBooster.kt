/*
 * Holds a booster's duration in minutes and its rate multiplier, read from JSON via Gson names and
 * carried between components as a Parcelable or Serializable. Mining writes it inline into its own
 * parcel right after the pool, so this class's int-then-double write order must match what Creator
 * reads back.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningBooster(
    @SerializedName("durationMinutes") var durationMinutes: Int,
    @SerializedName("multiplier") var multiplier: Double

) : Parcelable, Serializable {

    /* Parcelable Methods */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(durationMinutes)
        parcel.writeDouble(multiplier)
    }

    class Creator : Parcelable.Creator<MiningBooster> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MiningBooster(readInt(), readDouble())
        }

        override fun newArray(size: Int): Array<MiningBooster?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningBooster> = Creator()
    }
}
