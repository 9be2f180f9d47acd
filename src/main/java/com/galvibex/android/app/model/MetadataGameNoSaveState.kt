/*
 * A Metadata subtype that carries group, algorithm and gameplay identifiers, each nullable and
 * filled from JSON by Gson. writeToParcel and the protected Parcel constructor are a matching pair
 * that CREATOR uses, and they move only these four fields, in a fixed order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MetadataGameNoSaveState : Metadata {
    @SerializedName("groupId")
    var groupId: Int? = null

    @SerializedName("groupMessageId")
    var groupMessageId: Long? = null

    @SerializedName("algorithm")
    var algorithm: String? = null

    @SerializedName("gameplayId")
    var gameplayId: Int? = null

    constructor() : super()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(algorithm)
        // The !! makes a set gameplayId a precondition: parceling an instance whose gameplayId is
        // still null throws a NullPointerException. It is written as a plain int, unlike groupId
        // and groupMessageId, which go through writeValue and can carry null.
        dest.writeInt(gameplayId!!)
        dest.writeValue(groupId)
        dest.writeValue(groupMessageId)
    }

    /**
     * Reads in write order: first the algorithm string, which may be null, then the gameplayId
     * int, then groupId and groupMessageId, which may be null.
     */
    protected constructor(`in`: Parcel) : super() {
        algorithm = `in`.readString()
        gameplayId = `in`.readInt()
        groupId = `in`.readValue(Int::class.java.classLoader) as Int?
        groupMessageId = `in`.readValue(Long::class.java.classLoader) as Long?
    }

    override fun describeContents(): Int {
        return 0
    }

    fun setGameplayId(gameplayId: Int) {
        this.gameplayId = gameplayId
    }

    companion object CREATOR : Parcelable.Creator<MetadataGameNoSaveState> {
        override fun createFromParcel(parcel: Parcel): MetadataGameNoSaveState {
            return MetadataGameNoSaveState(parcel)
        }

        override fun newArray(size: Int): Array<MetadataGameNoSaveState?> {
            return arrayOfNulls(size)
        }
    }
}
