/*
 * Holds one game's data as Gson reads it from the listed JSON keys, plus the client-side
 * downloadProgress, searchedTime and isRandomPlaceholder fields. An instance can be built empty,
 * from a Game, a Quest or a claim-all battles entry, or restored from a Parcel. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. Neither handles
 * currentMiniMissions or downloadProgress, so a restored copy keeps their defaults.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewGame() : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("gamepadId")
    var gamepadId: Int = 0

    @SerializedName("image")
    var image: String? = null

    @SerializedName("gamePlays")
    var gamePlays: Int = 0

    @SerializedName("socialsImage")
    var socialsImage: String? = null

    @SerializedName("release")
    var release: NewRelease? = null

    @SerializedName("myScore")
    var myScore: Int = 0

    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("currentMiniMissions")
    var currentMiniMissions: MiniMissions? = null

    var downloadProgress: Int = 0

    var searchedTime: Long = 0

    var isRandomPlaceholder = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(gamepadId)
        parcel.writeString(image)
        parcel.writeInt(gamePlays)
        parcel.writeString(socialsImage)
        parcel.writeParcelable(release, flags)
        parcel.writeInt(myScore)
        parcel.writeString(tag)
        parcel.writeLong(searchedTime)
        // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        parcel.writeByte(if (isRandomPlaceholder) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewGame> {
        override fun createFromParcel(parcel: Parcel): NewGame {
            return NewGame(parcel)
        }

        override fun newArray(size: Int): Array<NewGame?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * socialsImage, currentMiniMissions and the client-side fields keep their defaults, and
     * release is built from the game's release number, size and package.
     */
    constructor(game: Game) : this() {
        id = game.id
        name = game.name
        code = game.code
        gamepadId = game.gamePadId
        image = game.image
        gamePlays = game.gamePlays
        release = NewRelease(game.releaseNumber, game.releaseSize, game.`package`)
        myScore = game.myScore
        tag = game.tag
    }

    constructor(quest: Quest) : this() {
        // The value is converted through Double and truncated, so 12.7 gives 12, and a null
        // targetId throws at the !! operator.
        id = quest.targetId!!.toDouble().toInt()
        try {
            // Any exception here, such as a null localizable or params or an empty params list,
            // leaves the name as an empty string.
            name = quest.localizable!!.params!![0]
        } catch (e: Exception) {
            name = ""
        }
    }

    constructor(game: ClaimAllRpcResponse.ClaimAllBattlesGame?) : this() {
        // A null entry leaves every field at its default. The this@NewGame labels are needed
        // because run makes the entry the unlabeled receiver, so plain name and image refer to the
        // entry's own values.
        game?.run {
            this@NewGame.name = name
            this@NewGame.image = image
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        code = parcel.readString()
        gamepadId = parcel.readInt()
        image = parcel.readString()
        gamePlays = parcel.readInt()
        socialsImage = parcel.readString()
        release = parcel.readParcelable(NewRelease::class.java.classLoader)
        myScore = parcel.readInt()
        tag = parcel.readString()
        searchedTime = parcel.readLong()
        isRandomPlaceholder = parcel.readByte() != 0.toByte()
    }
}
