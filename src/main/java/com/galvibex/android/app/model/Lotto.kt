/*
 * Holds one lottery draw parsed by Gson, with its timing, entry cost, the user's chosen numbers
 * and its prize list, and derives isFree from the entrance type.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Lotto : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("imageUrl")
    var imageUrl: String = ""

    @SerializedName("entranceType")
    var entranceType: String = ""

    /**
     * A computed getter with no backing field, so Gson neither reads nor writes it; only the exact
     * string "free" counts, and any other entranceType gives false.
     */
    val isFree: Boolean
        get() = TextUtils.equals(entranceType, "free")

    /**
     * Nullable: stays null when the JSON has no userNumbers, so callers must check before use.
     */
    @SerializedName("userNumbers")
    var userNumbers: LottoNumbers? = null

    @SerializedName("startTimestamp")
    var startTimestamp: String = ""

    @SerializedName("featured")
    var featured: Boolean = false

    @SerializedName("endTimestamp")
    var endTimestamp: String = ""

    @SerializedName("entryFeeTickets")
    var entryFeeTickets: Int = 0

    /**
     * Defaults to an empty list, so code that iterates prizes still works when the key is absent.
     */
    @SerializedName("prizes")
    var prizes: ArrayList<LottoPrize> = ArrayList()

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Lotto> = object : Parcelable.Creator<Lotto> {
            override fun createFromParcel(source: Parcel): Lotto {
                source.readInt()
                return Lotto()
            }

            override fun newArray(size: Int): Array<Lotto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
