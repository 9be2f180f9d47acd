/*
 * Holds one withdrawal record parsed by Gson from the JSON keys named in each SerializedName, and
 * turns its raw status text into a Type value. It is Parcelable and Serializable so it can be
 * passed between Android components.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LastWithdrawal : Parcelable, Serializable {

    @SerializedName("usdCents")
    var usdCents: Int = 0

    @SerializedName("status")
    var status: String = ""

    @SerializedName("modifiedTimestamp")
    var modifiedTimestamp: String = ""

    @SerializedName("note")
    var note: String = ""

    /**
     * Compares status case-sensitively against four known strings, and anything else, including
     * the empty default, falls to PENDING. For example "cancelledUserBanned" gives
     * CANCELED_BY_USER_BANNED, while "Complete" gives PENDING.
     */
    val type: Type get() {
        return when {
            TextUtils.equals(status, "complete") -> Type.COMPLETE
            TextUtils.equals(status, "cancelled") -> Type.CANCELED
            TextUtils.equals(status, "paid") -> Type.PAID
            TextUtils.equals(status, "cancelledUserBanned") -> Type.CANCELED_BY_USER_BANNED
            else -> Type.PENDING
        }
    }

    enum class Type {
        PENDING, COMPLETE, CANCELED, PAID, CANCELED_BY_USER_BANNED
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastWithdrawal> = object : Parcelable.Creator<LastWithdrawal> {
            // Reads back the one int written by writeToParcel so the parcel position stays in
            // step.
            override fun createFromParcel(source: Parcel): LastWithdrawal {
                source.readInt()
                return LastWithdrawal()
            }

            override fun newArray(size: Int): Array<LastWithdrawal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
