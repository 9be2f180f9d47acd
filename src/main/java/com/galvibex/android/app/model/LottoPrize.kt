/*
 * Holds one lotto prize tier, with its money amount in USD cents and a ticket count, filled by
 * Gson from JSON. It parcels all of its data: writeToParcel writes the three ints, and the Parcel
 * constructor that CREATOR calls reads them back.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LottoPrize : Parcelable, Serializable {

    @SerializedName("tier")
    var tier = 0

    @SerializedName("moneyUsdCents")
    var moneyUsdCents = 0

    @SerializedName("ticketsCount")
    var ticketsCount = 0

    constructor() {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tier)
        parcel.writeInt(moneyUsdCents)
        parcel.writeInt(ticketsCount)
    }

    /**
     * Reads in the same order writeToParcel writes: tier, moneyUsdCents, ticketsCount. Reordering
     * either side would shift every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        tier = parcel.readInt()
        moneyUsdCents = parcel.readInt()
        ticketsCount = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LottoPrize> = object : Parcelable.Creator<LottoPrize> {
            override fun createFromParcel(source: Parcel): LottoPrize {
                return LottoPrize(source)
            }

            override fun newArray(size: Int): Array<LottoPrize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
