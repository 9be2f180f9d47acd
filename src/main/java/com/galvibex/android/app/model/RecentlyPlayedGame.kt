/*
 * Represents one recently played game with its played time, score and game, filled by Gson from
 * the matching JSON keys; parcelling moves only an int marker.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RecentlyPlayedGame : Parcelable {

    @SerializedName("playedTime")
    var playedTime: String = ""

    @SerializedName("score")
    var score = 0

    /**
     * Reading this before it is set throws; an instance rebuilt from a parcel never has it set.
     */
    @SerializedName("game")
    lateinit var game: NewGame

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RecentlyPlayedGame> {
        override fun createFromParcel(parcel: Parcel): RecentlyPlayedGame {
            parcel.readInt()
            return RecentlyPlayedGame()
        }

        override fun newArray(size: Int): Array<RecentlyPlayedGame?> {
            return arrayOfNulls(size)
        }
    }
}
