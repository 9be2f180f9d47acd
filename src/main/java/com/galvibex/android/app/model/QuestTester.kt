/*
 * Holds a tester entry that Gson parses from the matching JSON keys, passes it between Android
 * components as a Parcelable, and turns it into a Quest on demand. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must change together. The
 * quest getter builds a new game-specific Quest each time it is read. It copies name, picture,
 * missionId and value into the Quest and its Mission.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import app.util.DateUtils
import com.google.gson.annotations.SerializedName

class QuestTester() : Parcelable {
    @SerializedName("name")
    var name: String? = null
    
    @SerializedName("picture")
    var picture: String? = null
    
    @SerializedName("missionId")
    var missionId: String? = null
    
    @SerializedName("value")
    var value: String? = null
    
    @SerializedName("game")
    var game: NewGame? = null

    /**
     * Reads name, picture, missionId, value, then game; reordering any of these here or in
     * writeToParcel shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        picture = parcel.readString()
        missionId = parcel.readString()
        value = parcel.readString()
        game = parcel.readParcelable(NewGame::class.java.classLoader)
    }

    /**
     * Throws if name is null, because it is forced non-null twice; the end time is recomputed from
     * the current time on every access.
     */
    val quest: Quest get() {
        val quest = Quest()
        quest.type = "game_specific"
        quest.imageUrl = picture
        // ends one day (in milliseconds) from now
        quest.endingTimestamp = DateUtils.formatTimestamp(DateUtils.parseToMillis(DateUtils.getCorrectedNow()) + 86400000L)
        quest.localizable = QuestSlotLocalizable()
        quest.localizable!!.params = ArrayList<String>()
        quest.localizable!!.params!!.add(name!!)
        quest.localizable!!.title = "game_specific.title"
        quest.mission = Mission()
        quest.mission!!.name = name!!
        quest.mission!!.id = missionId
        quest.mission!!.value = value
        quest.mission!!.picture = picture
        return quest
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(picture)
        parcel.writeString(missionId)
        parcel.writeString(value)
        parcel.writeParcelable(game, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestTester> {
        override fun createFromParcel(parcel: Parcel): QuestTester {
            return QuestTester(parcel)
        }

        override fun newArray(size: Int): Array<QuestTester?> {
            return arrayOfNulls(size)
        }
    }

}
