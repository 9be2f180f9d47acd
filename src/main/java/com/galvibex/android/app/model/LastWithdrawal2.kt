/*
 * Holds a withdrawal amount and paid time together with the profile of the user it belongs to,
 * filled by Gson from the keys named in each SerializedName.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LastWithdrawal2 : Parcelable, Serializable {
    /**
     * Lateinit, so Gson must set it by reflection; if the JSON lacks this key, reading it throws
     * UninitializedPropertyAccessException, and paidTimestamp behaves the same way.
     */
    @SerializedName("user")
    lateinit var user: NewProfile

    @SerializedName("moneyUsdCents")
    var moneyUsdCents: Int = 0

    @SerializedName("paidTimestamp")
    lateinit var paidTimestamp: String

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastWithdrawal2> = object : Parcelable.Creator<LastWithdrawal2> {
            override fun createFromParcel(source: Parcel): LastWithdrawal2 {
                source.readInt()
                return LastWithdrawal2()
            }

            override fun newArray(size: Int): Array<LastWithdrawal2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
