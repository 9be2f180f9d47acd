/*
 * Extends MetadataBattle with a save-state flag read from JSON. writeToParcel lets MetadataBattle
 * write the inherited fields and then appends the flag as one byte, and CREATOR rebuilds the
 * object through the protected Parcel constructor.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MetadataBattleWithSaveState : MetadataBattle {
    @SerializedName("save-state")
    var saveState = false

    constructor() : super()

    /**
     * super(in) must read all of the battle's fields before the flag byte is read, because
     * writeToParcel writes that byte last.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        saveState = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The battle's fields come first, then saveState as a single byte, 1 or 0. The reader treats
     * any nonzero byte as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte((if (saveState) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<MetadataBattleWithSaveState> {
        override fun createFromParcel(parcel: Parcel): MetadataBattleWithSaveState {
            return MetadataBattleWithSaveState(parcel)
        }

        override fun newArray(size: Int): Array<MetadataBattleWithSaveState?> {
            return arrayOfNulls(size)
        }
    }
}
