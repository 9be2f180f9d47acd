/*
 * Gson-mapped prize tier with a rank, prize amounts in token and USD cents, and a winners count.
 * Parceling keeps only a marker, so every field is 0 after a parcel round trip.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SecondaryPrize : Parcelable, Serializable {
    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("prizeTokenCents")
    var prizeTokenCents: Int = 0

    @SerializedName("prizeUsdCents")
    var prizeUsdCents: Int = 0

    @SerializedName("winnersCount")
    var winnersCount: Int = 0

    override fun describeContents() = 0

    // Only a marker is parceled; fields are not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<SecondaryPrize> {
        override fun createFromParcel(source: Parcel): SecondaryPrize {
            // Reads the marker back so later reads from the same parcel start at the right
            // position.
            source.readInt()
            return SecondaryPrize()
        }

        override fun newArray(size: Int): Array<SecondaryPrize?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecondaryPrize> = Creator()
    }
}
