/*
 * Records one withdrawal as a creation time string and an amount in US cents, built by Gson
 * through the empty constructor or restored from a Parcel. The Parcel constructor must read the
 * string before the int, the order writeToParcel writes them.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Withdrawal : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Withdrawal> = object : Parcelable.Creator<Withdrawal> {
            override fun createFromParcel(source: Parcel): Withdrawal = Withdrawal(source)
            override fun newArray(size: Int): Array<Withdrawal?> = arrayOfNulls(size)
        }
    }

    /**
     * Gson deserialization and the Parcel constructor set this field; the empty constructor
     * leaves it unset.
     */
    @SerializedName("created")
    lateinit var created: String

    @SerializedName("usdCents")
    var usdCents: Int = 0

    constructor()

    constructor(source: Parcel) : this() {
        // The !! throws if a null string was parceled.
        created = source.readString()!!
        usdCents = source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(created)
        writeInt(usdCents)
    }
}
