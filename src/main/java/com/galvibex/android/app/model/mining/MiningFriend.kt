/*
 * Pairs a friend's profile with an active flag, read from JSON by Gson names and passed as a
 * Parcelable or Serializable. The profile goes through writeParcelable, which records its class so
 * that readParcelable can rebuild it with this class's loader.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.NewProfile
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningFriend(
    @SerializedName("user") var user: NewProfile,
    @SerializedName("active") var active: Boolean
) : Parcelable, Serializable {

    /* Parcelable Methods */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        // The Boolean travels as an int, 1 or 0.
        parcel.writeInt(if (active) 1 else 0)
    }

    class Creator : Parcelable.Creator<MiningFriend> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Any nonzero int reads back as true, and a null profile makes the !! throw.
            MiningFriend(readParcelable<NewProfile>(MiningFriend::class.java.classLoader)!!, readInt() != 0)
        }

        override fun newArray(size: Int): Array<MiningFriend?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningFriend> = Creator()
    }
}
