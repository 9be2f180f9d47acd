/*
 * Maps a profile JSON object through Gson into an integer id and six nullable nested sections.
 * Each section stays null when its key is absent. The class implements Parcelable, so it can be
 * placed in a Parcel. The CREATOR companion field is what Android uses to rebuild it, and newArray
 * supplies null-filled arrays of the requested size.
 */
package com.galvibex.android.app.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class NewApiProfile : Parcelable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("identities")
    var identities: NewApiProfileIdentities? = null

    @SerializedName("personal")
    var personal: NewApiProfilePersonal? = null

    @SerializedName("about")
    var about: NewApiProfileAbout? = null

    @SerializedName("social")
    var social: NewApiProfileSocial? = null

    @SerializedName("gamee")
    var gamee: NewApiProfileGamee? = null

    @SerializedName("settings")
    var settings: NewApiProfileSettings? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewApiProfile> = object : Parcelable.Creator<NewApiProfile> {
            override fun createFromParcel(parcel: Parcel): NewApiProfile {
                // Reads back the single int written by writeToParcel, so the read position matches
                // what was written.
                parcel.readInt()
                return NewApiProfile()
            }

            override fun newArray(i: Int): Array<NewApiProfile?> {
                return arrayOfNulls(i)
            }
        }
    }
}
