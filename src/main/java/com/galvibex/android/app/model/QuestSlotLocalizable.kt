/*
 * Holds a quest's title key and its string params, read by Gson and parcelled in the same order:
 * title, then params. getRealParams turns the params into format arguments, and Quest.setText
 * passes them to String.format or to getString with the localized title.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QuestSlotLocalizable() : Parcelable, Serializable {

    @SerializedName("title") var title: String? = null
    /**
     * It starts as an empty list, but Gson or a Parcel holding a null list can leave it null.
     * hasParams and getRealParams would then throw.
     */
    @SerializedName("params") var params: ArrayList<String>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        // createStringArrayList reads the list written by writeStringList and returns null if a
        // null list was written.
        params = parcel.createStringArrayList()
    }

    fun hasParams(): Boolean {
        return !params!!.isEmpty()
    }

    // Numeric params become Ints, the rest stay Strings
    fun getRealParams(): Array<Any> {
        var res = arrayListOf<Any>()

        for (s in params!!) {
            try {
                res.add(s.toDouble().toInt())
            } catch (ex: Exception) {
                res.add(s)
            }
        }
        return res.toTypedArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(params)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestSlotLocalizable> {
        override fun createFromParcel(parcel: Parcel): QuestSlotLocalizable {
            return QuestSlotLocalizable(parcel)
        }

        override fun newArray(size: Int): Array<QuestSlotLocalizable?> {
            return arrayOfNulls(size)
        }
    }
}
