/*
 * Carries a gameplay's algorithm and id with an optional group id and group message id, and
 * parcels them field by field.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NewMetadataGame(
        @SerializedName("algorithm")
        var algorithm: String?,

        @SerializedName("gameplayId")
        var gameplayId: Int,

        @SerializedName("groupId")
        var groupId: Int?,

        @SerializedName("groupMessageId")
        var groupMessageId: Long?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(algorithm)
        parcel.writeInt(gameplayId)

        // Each nullable field gets a leading int flag: 0 means null with nothing after it, and 1
        // means the value follows. For example, groupId 7 writes 1 then 7, while null writes only
        // 0.
        if (groupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(groupId!!)
        }

        if (groupMessageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(groupMessageId!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<NewMetadataGame> {
        override fun createFromParcel(parcel: Parcel): NewMetadataGame {
            // Kotlin evaluates arguments left to right, so the reads follow the write order: a
            // string, an int, then a flag and an optional value for each nullable field.
            return NewMetadataGame(
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<NewMetadataGame?> {
            return arrayOfNulls(size)
        }
    }

}
