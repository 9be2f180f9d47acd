/*
 * One leaderboard row of rank, score, a NewProfile user, tier and experience, filled by Gson or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor use the same field order, and
 * the copy constructor builds a new NewProfile from the source's user instead of sharing it.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SurroundingRanking : Parcelable, Serializable {
    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("user")
    var user: NewProfile? = null

    /**
     * Starts at -1 and has no annotation, so Gson maps it by its field name.
     */
    var tier = -1

    @SerializedName("score")
    var score: Int = 0

    var experience: Int = 0

    constructor()

    /**
     * Reads must follow writeToParcel's order; swapping two of the int reads would silently
     * exchange their values.
     */
    constructor(parcel: Parcel) {
        rank = parcel.readInt()
        score = parcel.readInt()
        user = parcel.readParcelable(NewProfile::class.java.classLoader)
        tier = parcel.readInt()
        experience = parcel.readInt()
    }

    constructor(player: SurroundingRanking) {
        rank = player.rank
        score = player.score
        user = NewProfile(player.user)
        tier = player.tier
        experience = player.experience
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rank)
        parcel.writeInt(score)
        parcel.writeParcelable(user, flags)
        parcel.writeInt(tier)
        parcel.writeInt(experience)
    }

    /**
     * False when user is null; otherwise true only if the logged-in Profile has the same id.
     */
    val isMyScore: Boolean
        get() = user != null && Profile.getLoggedInUser().id == user!!.id

    companion object CREATOR : Parcelable.Creator<SurroundingRanking> {
        override fun createFromParcel(parcel: Parcel): SurroundingRanking {
            return SurroundingRanking(parcel)
        }

        override fun newArray(size: Int): kotlin.Array<com.galvibex.android.app.model.SurroundingRanking?> {
            return arrayOfNulls(size)
        }
    }
}
