/*
 * Holds a claimed lotto reward that Gson fills from the tier, usdCents and ticketsCount keys.
 * Parceling carries no field data: writeToParcel writes one int, and the Creator reads that int
 * and returns a new instance, so a parceled copy arrives with every field at 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LottoClaimedReward : Parcelable, Serializable {

    @SerializedName("tier")
    var tier = 0

    @SerializedName("usdCents")
    var usdCents = 0

    @SerializedName("ticketsCount")
    var ticketsCount = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<LottoClaimedReward> {
        override fun createFromParcel(parcel: Parcel): LottoClaimedReward {
            parcel.readInt()
            return LottoClaimedReward()
        }

        override fun newArray(i: Int): Array<LottoClaimedReward?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LottoClaimedReward> = Creator()
    }
}
