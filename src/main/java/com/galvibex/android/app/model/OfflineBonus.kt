/*
 * Gson model with an active flag and a reward. reward is lateinit, so reading it before it is set
 * throws. Parceling writes one int, and restoring reads it back into a new instance whose reward
 * is still unset.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OfflineBonus() : Parcelable, Serializable {

    @SerializedName("isActive")
    var isActive: Boolean = false

    @SerializedName("reward")
    lateinit var reward: OfflineBonusReward

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<OfflineBonus> {
        override fun createFromParcel(parcel: Parcel): OfflineBonus {
            parcel.readInt()
            return OfflineBonus()
        }

        override fun newArray(size: Int): Array<OfflineBonus?> {
            return arrayOfNulls(size)
        }
    }

}
