/*
 * Describes a screen by a name, two optional detail strings and a carousel position, and moves
 * between components as a Parcelable. The position defaults to -1 when none is given.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable

class ScreenName() : Parcelable {
    var screen: String? = null
    var screenSpec1: String? = null
    var screenSpec2: String? = null
    var positionInCarousel: Int = -1

    /**
     * Reads the three strings and then the position, matching the order of writeToParcel. Null
     * strings round-trip because writeString and readString accept null.
     */
    constructor(parcel: Parcel) : this() {
        screen = parcel.readString()
        screenSpec1 = parcel.readString()
        screenSpec2 = parcel.readString()
        positionInCarousel = parcel.readInt()
    }

    constructor(screen: String?, screenSpec1: String?, screenSpec2: String?, positionInCarousel: Int) : this() {
        this.screen = screen
        this.screenSpec1 = screenSpec1
        this.screenSpec2 = screenSpec2
        this.positionInCarousel = positionInCarousel
    }
    /**
     * Same as the four-argument constructor, with positionInCarousel set to -1.
     */
    constructor(screen: String?, screenSpec1: String?, screenSpec2: String?) : this() {
        this.screen = screen
        this.screenSpec1 = screenSpec1
        this.screenSpec2 = screenSpec2
        this.positionInCarousel = -1
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(screen)
        parcel.writeString(screenSpec1)
        parcel.writeString(screenSpec2)
        parcel.writeInt(positionInCarousel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenName> {
        override fun createFromParcel(parcel: Parcel): ScreenName {
            return ScreenName(parcel)
        }

        override fun newArray(size: Int): Array<ScreenName?> {
            return arrayOfNulls(size)
        }
    }

}
