/*
 * Holds a mission's name, id, value, picture, difficulty and level-mission settings, read from
 * JSON by Gson. It parcels every field: writeToParcel writes the seven strings and then
 * levelMissionId, and the Parcel constructor that CREATOR uses reads them in the same order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Mission : Parcelable, Serializable {

    /**
     * Name of the mission
     */
    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * The value of the quest.
     */
    @SerializedName("value")
    var value: String? = null

    /**
     * Picture representing the quest.
     */
    @SerializedName("picture")
    var picture: String? = null

    /**
     * These four fields have no SerializedName, so Gson matches them by their Kotlin field names.
     */
    var difficulty: String? = null
    var difficultyData: String? = null
    var levelMissionId: Int? = null
    var levelMissionConfig: String? = null

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(value)
        parcel.writeString(picture)
        parcel.writeString(difficulty)
        parcel.writeString(difficultyData)
        parcel.writeString(levelMissionConfig)
        // Written last with writeValue, so a null id survives the parcel. levelMissionConfig comes
        // before it here even though it is declared after it, and the reader follows this order.
        parcel.writeValue(levelMissionId)
    }

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        id = parcel.readString()
        value = parcel.readString()
        picture = parcel.readString()
        difficulty = parcel.readString()
        difficultyData = parcel.readString()
        levelMissionConfig = parcel.readString()
        // as? gives null when the value read is null or is not an Int.
        levelMissionId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mission> {
        override fun createFromParcel(parcel: Parcel): Mission = Mission(parcel)

        override fun newArray(size: Int): Array<Mission?> = arrayOfNulls(size)
    }
}
