/*
 * Holds a referral entry from JSON: a user profile and a tickets reward. Parceling writes one int,
 * which the Creator reads back before it returns a new instance, so user comes back null and
 * ticketsReward comes back 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewApiReferral : Parcelable, Serializable {
    @SerializedName("user")
    var user: NewProfile? = null

    @SerializedName("ticketsReward")
    var ticketsReward: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<NewApiReferral> {
        override fun createFromParcel(parcel: Parcel): NewApiReferral {
            parcel.readInt()
            return NewApiReferral()
        }

        override fun newArray(i: Int): Array<NewApiReferral?> {
            return arrayOfNulls(i)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewApiReferral> = Creator()
    }

}
