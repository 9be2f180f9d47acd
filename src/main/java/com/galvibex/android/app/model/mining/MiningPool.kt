/*
 * Holds a mining pool's token amounts in micro-token units: the total, what remains, and the
 * per-claim minimum and maximum. Mining treats a remainingMicroToken of zero as a fully mined pool
 * and compares the claim bounds with the user's current session yield. The four longs are parceled
 * and read back in one fixed order, and Creator's positional constructor call depends on that
 * order.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningPool(
    @SerializedName("totalMicroToken") var totalMicroToken: Long,
    @SerializedName("remainingMicroToken") var remainingMicroToken: Long,
    @SerializedName("minToClaimMicroToken") var minToClaimMicroToken: Long,
    @SerializedName("maxToClaimMicroToken") var maxToClaimMicroToken: Long

) : Parcelable, Serializable {

    /* Parcelable Methods */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(totalMicroToken)
        parcel.writeLong(remainingMicroToken)
        parcel.writeLong(minToClaimMicroToken)
        parcel.writeLong(maxToClaimMicroToken)
    }

    class Creator : Parcelable.Creator<MiningPool> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MiningPool(readLong(), readLong(), readLong(), readLong())
        }

        override fun newArray(size: Int): Array<MiningPool?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningPool> = Creator()
    }
}
