/*
 * Carries a user's public profile, including names, photo, level, membership and follow state,
 * filled by Gson from JSON or rebuilt from a Parcel. The secondary constructor reads fields in the
 * same order that writeToParcel writes them. That order differs from the declaration order: level
 * comes before levelTitle and membership is last. Both methods must therefore change together.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Author() : Parcelable, Serializable {

    @SerializedName("id")
    var id = 0

    @SerializedName("firstname")
    var firstName = ""

    @SerializedName("lastname")
    var lastName: String = ""

    @SerializedName("nickname")
    var nickName: String = ""

    @SerializedName("photo")
    var photo: String = ""

    @SerializedName("levelTitle")
    var levelTitle: String = ""

    @SerializedName("membership")
    var membership: String = ""

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("verified")
    var isVerified: Boolean = false

    @SerializedName("iFollow")
    var isFollowing: Boolean = false

    @SerializedName("followersCount")
    var followersCount: Int = 0

    /**
     * Starts from the no-arg defaults and then overwrites every field; a null string in the parcel
     * fails its !! check.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        firstName = parcel.readString()!!
        lastName = parcel.readString()!!
        nickName = parcel.readString()!!
        photo = parcel.readString()!!
        level = parcel.readInt()
        levelTitle = parcel.readString()!!
        // Booleans travel as one byte each, written as 1 for true and 0 for false; any nonzero
        // byte reads back as true.
        isVerified = parcel.readByte() != 0.toByte()
        isFollowing = parcel.readByte() != 0.toByte()
        followersCount = parcel.readInt()
        membership = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(nickName)
        parcel.writeString(photo)
        parcel.writeInt(level)
        parcel.writeString(levelTitle)
        parcel.writeByte(if (isVerified) 1 else 0)
        parcel.writeByte(if (isFollowing) 1 else 0)
        parcel.writeInt(followersCount)
        parcel.writeString(membership)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins the two names with one space, so a first name "A" and a last name "B" give "A B". An
     * empty last name leaves a trailing space.
     */
    fun getFullName(): String {
        return if (firstName != null && lastName != null)
            String.format("%s %s", firstName, lastName)
        else
            "";
    }

    /**
     * True only when membership is exactly "vip"; the comparison is case-sensitive.
     */
    fun isVip(): Boolean {
        return TextUtils.equals(membership, "vip")
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
