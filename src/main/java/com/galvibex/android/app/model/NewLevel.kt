/*
 * Holds a level number, the minimum experience for it, whether it unlocks a quest slot, and its
 * title, as read by Gson. The parceled form is one int that createFromParcel reads back before it
 * returns a new instance, so an unparceled level holds only default values.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewLevel() : Parcelable, Serializable {

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("minExp")
    var minExp: Int = 0

    @SerializedName("questSlotUnlocked")
    var questSlotUnlocked: Boolean = false

    @SerializedName("levelTitle")
    var levelTitle: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<NewLevel> {
        override fun createFromParcel(parcel: Parcel): NewLevel {
            parcel.readInt()
            return NewLevel()
        }

        override fun newArray(size: Int): Array<NewLevel?> {
            return arrayOfNulls(size)
        }
    }
}
