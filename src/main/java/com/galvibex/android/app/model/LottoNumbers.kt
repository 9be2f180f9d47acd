/*
 * Holds a lotto draw that Gson fills from JSON: the drawn numbers as an integer list and a
 * separate bonus number. Parceling writes one int and reads it back, so an instance rebuilt by
 * CREATOR has an empty numbers list and a bonusNumber of 0.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LottoNumbers : Parcelable, Serializable {

    @SerializedName("numbers")
    var numbers: ArrayList<Int> = ArrayList()

    @SerializedName("bonusNumber")
    var bonusNumber = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<LottoNumbers> {
        override fun createFromParcel(parcel: Parcel): LottoNumbers {
            parcel.readInt()
            return LottoNumbers()
        }

        override fun newArray(i: Int): Array<LottoNumbers?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LottoNumbers> = Creator()
    }
}
