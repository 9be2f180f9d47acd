/*
 * Pairs a referred user's profile with a flag for whether that referral carries a discount, as
 * parsed by Gson. Parcelling moves only a single int marker, so the rebuilt copy has user null and
 * hasReferralDiscount false.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReferralUser : Parcelable {

    @SerializedName("user")
    var user: NewProfile? = null

    @SerializedName("hasReferralDiscount")
    var hasReferralDiscount: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ReferralUser> {
        override fun createFromParcel(parcel: Parcel): ReferralUser {
            parcel.readInt()
            return ReferralUser()
        }

        override fun newArray(size: Int): Array<ReferralUser?> {
            return arrayOfNulls(size)
        }
    }
}
