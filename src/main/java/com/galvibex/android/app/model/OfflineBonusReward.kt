/*
 * Gson model holding moneyUsdCents and tickets, both zero until set. writeToParcel writes one int,
 * and createFromParcel reads it and returns a new instance, so both counts come back as zero after
 * a parcel round trip.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OfflineBonusReward() : Parcelable, Serializable {

    @SerializedName("moneyUsdCents")
    var moneyUsdCents: Int = 0

    @SerializedName("tickets")
    var tickets: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<OfflineBonusReward> {
        override fun createFromParcel(parcel: Parcel): OfflineBonusReward {
            parcel.readInt()
            return OfflineBonusReward()
        }

        override fun newArray(size: Int): Array<OfflineBonusReward?> {
            return arrayOfNulls(size)
        }
    }

}
