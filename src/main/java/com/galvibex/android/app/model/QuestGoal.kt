/*
 * Holds a quest goal as a type plus a score and a survive time in seconds, read by Gson. The
 * Parcel constructor and writeToParcel handle the three fields in the same order, and CREATOR
 * builds instances through that constructor.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QuestGoal() : Parcelable, Serializable {

    @SerializedName("type")
    var type: String? = null
    @SerializedName("score")
    var score: Int = 0
    @SerializedName("surviveSeconds")
    var surviveSeconds: Int = 0

    /**
     * The reads must keep the order of writeToParcel: type, score, then surviveSeconds.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        score = parcel.readInt()
        surviveSeconds = parcel.readInt()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(score)
        parcel.writeInt(surviveSeconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestGoal> {
        override fun createFromParcel(parcel: Parcel): QuestGoal {
            return QuestGoal(parcel)
        }

        override fun newArray(size: Int): Array<QuestGoal?> {
            return arrayOfNulls(size)
        }
    }

}
