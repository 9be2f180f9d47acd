/*
 * Carries a voucher's code, type, reward in token cents and its two timestamps as plain strings,
 * filled by Gson from JSON or rebuilt from a Parcel. writeToParcel and the Parcel constructor must
 * list the seven fields in the same order, or values land in the wrong fields.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Voucher(

    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("code")
    var code: String,

    @SerializedName("type")
    var type: String,

    @SerializedName("isNew")
    var isNew: Boolean,

    @SerializedName("rewardGmeeTokenCents")
    var rewardGmeeTokenCents: Int,

    @SerializedName("expirationTimestamp")
    var expirationTimestamp: String,

    @SerializedName("createdTimestamp")
    var createdTimestamp: String

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Voucher> = object : Parcelable.Creator<Voucher> {
            override fun createFromParcel(source: Parcel): Voucher = Voucher(source)
            override fun newArray(size: Int): Array<Voucher?> = arrayOfNulls(size)
        }
    }

    /**
     * isNew travels as an int, 1 for true and 0 for false, and any nonzero int reads back as true.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readInt() != 0,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(code)
            writeString(type)
            writeInt(if (isNew) 1 else 0)
            writeInt(rewardGmeeTokenCents)
            writeString(expirationTimestamp)
            writeString(createdTimestamp)
        }
    }
}
