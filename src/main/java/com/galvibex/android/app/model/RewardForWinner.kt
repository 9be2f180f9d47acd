/*
 * Holds a tickets count filled in by Gson. Parceling carries only a marker, so an instance rebuilt
 * from a parcel has tickets 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RewardForWinner : Parcelable, Serializable {
    @SerializedName(value = "tickets")
    var tickets = 0

    override fun describeContents() = 0

    // Only a marker is parceled; fields are not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<RewardForWinner> {
        override fun createFromParcel(source: Parcel): RewardForWinner {
            // Consumes the marker so the parcel position stays aligned for whatever was written
            // after this object.
            source.readInt()
            return RewardForWinner()
        }

        override fun newArray(size: Int): Array<RewardForWinner?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardForWinner> = Creator()
    }
}
