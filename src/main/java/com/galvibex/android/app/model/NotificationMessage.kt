/*
 * Holds a notification's body and title, plus localization keys and argument arrays for each,
 * mapped by Gson from hyphenated JSON keys. writeToParcel writes a single int, and
 * createFromParcel reads it back before returning a new empty message, so no field survives the
 * parcel.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationMessage() : Parcelable, Serializable {

    @SerializedName("body")
    var body: String? = null

    @SerializedName("loc-args")
    var locArgs: Array<String>? = null

    @SerializedName("loc-key")
    var locKey: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("title-loc-args")
    var titleLocArgs: Array<String>? = null

    @SerializedName("title-loc-key")
    var titleLocKey: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<NotificationMessage> {
        override fun createFromParcel(parcel: Parcel): NotificationMessage {
            parcel.readInt()
            return NotificationMessage()
        }

        override fun newArray(size: Int): Array<NotificationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
