/*
 * Holds the player's lives and ad-watching counters as parsed by Gson, decides through haveLife
 * whether a life is available, and copies itself through a Parcel field by field.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.util.DateUtils

class Lives : Parcelable {
    @SerializedName("androidEnabled")
    var androidEnabled: Boolean = true
    @SerializedName("numberOfLives")
    var numberOfLives: Int = 0
    @SerializedName("maxNumberOfLives")
    var maxNumberOfLives: Int = 0
    @SerializedName("dailyAdsLimit")
    var dailyAdsLimit: Int = 0
    @SerializedName("dailyAdsWatched")
    var dailyAdsWatched: Int = 0
    @SerializedName("dailyAdsResetTimestamp")
    var dailyAdsResetTimestamp: String? = null
    @SerializedName("nextLiveAddedTimestamp")
    var nextLiveAddedTimestamp: String? = null
    @SerializedName("unlimitedLivesActive")
    var unlimitedLivesActive: Boolean = false
    @SerializedName("unlimitedLivesUntilTimestamp")
    var unlimitedLivesUntilTimestamp: String = ""

    constructor() {}

    /**
     * Reads in the same order writeToParcel writes; booleans travel as one byte with nonzero
     * meaning true, and a null string is read back as an empty string.
     */
    constructor(parcel: Parcel) : this() {
        androidEnabled = parcel.readByte() != 0.toByte()
        numberOfLives = parcel.readInt()
        maxNumberOfLives = parcel.readInt()
        dailyAdsLimit = parcel.readInt()
        dailyAdsWatched = parcel.readInt()
        dailyAdsResetTimestamp = parcel.readString() ?: ""
        nextLiveAddedTimestamp = parcel.readString() ?: ""
        unlimitedLivesActive = parcel.readByte() != 0.toByte()
        unlimitedLivesUntilTimestamp = parcel.readString() ?: ""
    }

    /**
     * True when any lives remain; otherwise false only if a next-life timestamp exists, unlimited
     * lives are off, and DateUtils.getMillisLeft on it returns zero or more. Example:
     * numberOfLives 0 with unlimitedLivesActive true gives true; numberOfLives 0, unlimited off,
     * timestamp set and getMillisLeft returning 5000 gives false; a null timestamp gives true.
     */
    fun haveLife(): Boolean {
        return numberOfLives > 0 || !(nextLiveAddedTimestamp != null && !unlimitedLivesActive && DateUtils.getMillisLeft(nextLiveAddedTimestamp!!) >= 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here defines the parcel layout that the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte((if (androidEnabled) 1 else 0).toByte())
        parcel.writeInt(numberOfLives)
        parcel.writeInt(maxNumberOfLives)
        parcel.writeInt(dailyAdsLimit)
        parcel.writeInt(dailyAdsWatched)
        parcel.writeString(dailyAdsResetTimestamp)
        parcel.writeString(nextLiveAddedTimestamp)
        parcel.writeByte((if (unlimitedLivesActive) 1 else 0).toByte())
        parcel.writeString(unlimitedLivesUntilTimestamp)
    }

    companion object CREATOR : Parcelable.Creator<Lives> {
        override fun createFromParcel(parcel: Parcel): Lives {
            return Lives(parcel)
        }

        override fun newArray(size: Int): Array<Lives?> {
            return arrayOfNulls(size)
        }
    }
}
