/*
 * Holds an amount in micro-tokens tagged by a rarity string instead of a full currency, read from
 * JSON by Gson and passable as a Parcelable or Serializable. The Parcel constructor reads the
 * string and then the long, the order writeToParcel writes them.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VirtualTokenByRarity(

    @SerializedName("currencyRarity")
    var currencyRarity: String,

    @SerializedName("amountMicroToken")
    var amountMicroToken: Long

) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VirtualTokenByRarity> =
            object : Parcelable.Creator<VirtualTokenByRarity> {
                override fun createFromParcel(source: Parcel): VirtualTokenByRarity = VirtualTokenByRarity(source)
                override fun newArray(size: Int): Array<VirtualTokenByRarity?> = arrayOfNulls(size)
            }
    }

    /**
     * The !! throws if the parcel held a null string.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(currencyRarity)
            writeLong(amountMicroToken)
        }
    }
}
