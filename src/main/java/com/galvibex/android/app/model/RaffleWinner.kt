/*
 * Records a raffle winner's user id, which may be null, and the winning stamp number, filled by
 * Gson. The object can travel as Serializable or as Parcelable. The Parcelable path moves only one
 * int marker, so a rebuilt instance has userId null and stamp 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RaffleWinner : Parcelable, Serializable {

    @SerializedName("userId")
    var userId: Int? = null

    @SerializedName("stamp")
    var stamp: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<RaffleWinner> {
        override fun createFromParcel(parcel: Parcel): RaffleWinner {
            parcel.readInt()
            return RaffleWinner()
        }

        override fun newArray(size: Int): Array<RaffleWinner?> {
            return arrayOfNulls(size)
        }
    }

}
