/*
 * Describes one past contest winner: the user, when they won, the prize and their rank. Gson reads
 * it from JSON, and it can pass through a Parcel or Java serialization.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LastWinner() : Parcelable, Serializable {

    @SerializedName("user")
    lateinit var user: NewProfile

    @SerializedName("wonAt")
    lateinit var wonAt: String

    @SerializedName("moneyUsdCents")
    var moneyUsdCents : Int = 0

    @SerializedName("rank")
    var rank : Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastWinner> {
        override fun createFromParcel(parcel: Parcel): LastWinner {
            // The single int written by writeToParcel is consumed here before a default LastWinner
            // is built.
            parcel.readInt()
            return LastWinner()
        }

        override fun newArray(size: Int): Array<LastWinner?> {
            return arrayOfNulls(size)
        }
    }
}
