/*
 * Carries the ticket input mode for a contest wallet, read by Gson and passed through Parcels as
 * one string.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ContestWallet() : Parcelable {

    @SerializedName("ticketsInputMode")
    var ticketsInputMode: String = ""

    constructor(parcel: Parcel) : this() {
        // The !! throws if the Parcel holds a null string at this position.
        ticketsInputMode = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ticketsInputMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so it serves directly as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<ContestWallet> {
        override fun createFromParcel(parcel: Parcel): ContestWallet {
            return ContestWallet(parcel)
        }

        override fun newArray(size: Int): Array<ContestWallet?> {
            return arrayOfNulls(size)
        }
    }

}
