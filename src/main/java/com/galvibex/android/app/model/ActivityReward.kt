/*
 * Holds the list of virtual tokens an activity grants, read from JSON by Gson field names and
 * passed through Android Parcels or Java serialization. In Parcel form it is a token count
 * followed by each token's own parcel data, so writeToParcel and CREATOR must change together.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ActivityReward(
        @SerializedName("virtualTokens")
        var virtualTokens: ArrayList<VirtualToken> = arrayListOf()
) : Serializable, Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivityReward> {
            override fun createFromParcel(source: Parcel): ActivityReward {
                // The count that writeToParcel writes first says how many token records follow; a
                // count of zero yields an empty list.
                val size = source.readInt()
                val virtualTokens = ArrayList<VirtualToken>(size)
                for (i in 0 until size) {
                    virtualTokens.add(VirtualToken.CREATOR.createFromParcel(source))
                }
                return ActivityReward(virtualTokens)
            }

            override fun newArray(size: Int): Array<ActivityReward?> = arrayOfNulls(size)
        }

        fun getTestInstance() = ActivityReward(
                arrayListOf(VirtualToken.getTestInstance()))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(virtualTokens.size)
        for (token in virtualTokens) {
            token.writeToParcel(dest, flags)
        }
    }
}
