/*
 * Describes a ranked winner with a profile and two amounts, set by Gson or by the Parcel
 * constructor after the empty constructor runs. prizeUsd has no @SerializedName, so Gson maps it
 * by its field name.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Winner : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Winner> =
            object : Parcelable.Creator<Winner> {
                override fun createFromParcel(source: Parcel): Winner = Winner(source)
                override fun newArray(size: Int): Array<Winner?> = arrayOfNulls(size)
            }
    }

    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("user")
    lateinit var user: NewProfile

    @SerializedName("usdCents")
    var usdCents: Int = 0

    var prizeUsd: Int = 0

    constructor()

    constructor(source: Parcel) : this() {
        rank = source.readInt()
        // The nested profile is read with its own class loader; writeToParcel throws if user was
        // never set, since it is lateinit.
        user = source.readParcelable(NewProfile::class.java.classLoader)!!
        usdCents = source.readInt()
        prizeUsd = source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(rank)
        writeParcelable(user, flags)
        writeInt(usdCents)
        writeInt(prizeUsd)
    }
}
