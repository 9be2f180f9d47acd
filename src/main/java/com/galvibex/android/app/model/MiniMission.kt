/*
 * Holds one mini mission from JSON: whether it is achieved, its minimum score, level, tier and a
 * nested reward of tickets and experience. Parceling writes one int, and CREATOR reads it and
 * returns a new instance, so none of these fields, reward included, carry over a parcel.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiniMission : Parcelable, Serializable {

    @SerializedName("achieved")
    var achieved = false

    @SerializedName("minScore")
    var minScore = 0

    @SerializedName("level")
    var level = 0

    @SerializedName("tier")
    var tier = 0

    @SerializedName("reward")
    var reward: Reward? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Only Serializable, not Parcelable. Gson fills it from the mission's reward object.
     */
    class Reward : Serializable {
        @SerializedName("ticketsCount")
        var ticketsCount = 0
        @SerializedName("expsCount")
        var expsCount = 0
    }

    class Creator : Parcelable.Creator<MiniMission> {
        override fun createFromParcel(parcel: Parcel): MiniMission {
            parcel.readInt()
            return MiniMission()
        }

        override fun newArray(i: Int): Array<MiniMission?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiniMission> = Creator()
    }
}
