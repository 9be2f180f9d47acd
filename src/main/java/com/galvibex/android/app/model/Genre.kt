/*
 * Describes one game genre from JSON: its rank, display texts, images and games. It can be passed
 * through a Parcel or Java serialization. Gson fills the fields through the no-argument
 * constructor, and keys absent from the JSON keep the defaults shown.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Genre() : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0

    /**
     * This is a key for translated text, kept apart from the plain name.
     */
    @SerializedName("translateKey")
    var translateKey: String? = null

    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @SerializedName("imageCoverUrl")
    var imageCoverUrl: String? = null

    /**
     * The JSON key "game_details" fills this list. It is lateinit, so reading it before Gson or
     * code sets it throws.
     */
    @SerializedName("game_details")
    lateinit var games: List<Game>

    /**
     * This count is taken from JSON as sent and is not computed from games.
     */
    @SerializedName("totalGamesCount")
    var totalGamesCount: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Genre> {
        override fun createFromParcel(parcel: Parcel): Genre {
            // The single int written by writeToParcel is consumed here before a default Genre is
            // built.
            parcel.readInt()
            return Genre()
        }

        override fun newArray(size: Int): Array<Genre?> {
            return arrayOfNulls(size)
        }
    }
}
