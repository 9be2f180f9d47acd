/*
 * Holds one photo entry with an id, a creation time and an image string, filled by Gson from the
 * keys in each SerializedName.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LastWithdrawalPhoto : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0

    /**
     * Lateinit, unlike the other fields: if the JSON omits createdTimestamp, reading it throws
     * UninitializedPropertyAccessException instead of giving a default.
     */
    @SerializedName("createdTimestamp")
    lateinit var createdTimestamp: String

    @SerializedName("image")
    var image: String = ""

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastWithdrawalPhoto> = object : Parcelable.Creator<LastWithdrawalPhoto> {
            override fun createFromParcel(source: Parcel): LastWithdrawalPhoto {
                // Consumes the single int marker written by writeToParcel.
                source.readInt()
                return LastWithdrawalPhoto()
            }

            override fun newArray(size: Int): Array<LastWithdrawalPhoto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
