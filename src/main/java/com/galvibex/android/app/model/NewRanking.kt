/*
 * Pairs a score, tier and rank with the NewGame they belong to, and parcels all four, nesting the
 * game as its own Parcelable.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NewRanking(
        @SerializedName("score")
        var score: Int = 0,

        @SerializedName("tier")
        var tier: Int = 0,

        @SerializedName("rank")
        var rank: Int = 0,

        @SerializedName("game")
        var game: NewGame
) : Parcelable {

    /**
     * This client-side marker is not parceled, so a ranking restored from a parcel always has it
     * set to false.
     */
    var isPlaceholder = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(score)
        dest.writeInt(tier)
        dest.writeInt(rank)
        dest.writeParcelable(game, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewRanking> = Creator()

        /**
         * Builds a zeroed ranking around an empty NewGame and flags it as a placeholder so callers
         * can tell it apart from real data.
         */
        fun createEmptyRanking(): NewRanking {
            return NewRanking(0, 0, 0, NewGame())
                    .apply {
                        isPlaceholder = true
                    }
        }
    }

    class Creator : Parcelable.Creator<NewRanking> {
        override fun createFromParcel(parcel: Parcel): NewRanking {
            return NewRanking(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(NewRanking::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<NewRanking?> {
            return arrayOfNulls(size)
        }
    }
}
