/*
 * Gson-mapped pair of a day count and a USD-cent withdrawal sum, also usable as Parcelable and
 * Serializable. Parcelling writes one marker int, so an instance that passes through a Parcel
 * comes back with days and withdrawalSumUsdCents at 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SumOfPastWithdrawals : Parcelable, Serializable {
    @SerializedName("days")
    var days = 0
    @SerializedName("withdrawalSumUsdCents")
    var withdrawalSumUsdCents = 0
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the fields are not.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SumOfPastWithdrawals> = object : Parcelable.Creator<SumOfPastWithdrawals> {
            override fun createFromParcel(`in`: Parcel): SumOfPastWithdrawals {
                // Consumes the marker int so the Parcel position matches what writeToParcel wrote.
                `in`.readInt()
                return SumOfPastWithdrawals()
            }

            override fun newArray(size: Int): Array<SumOfPastWithdrawals?> {
                return arrayOfNulls(size)
            }
        }
    }
}
