/*
 * Marks one row kind in a contest list by an integer type. The type is written to and read back
 * from a Parcel, so it survives a round trip.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ContestListItem(var type: Int) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }


    companion object {
        /**
         * The type codes run from 1 to 4; a value outside them gets no named meaning here.
         */
        val HEADER = 1
        val GET_TICKETS = 2
        val LAST_WINNERS = 3
        val FOOTER = 4

        @JvmField
        val CREATOR: Parcelable.Creator<ContestListItem> = object : Parcelable.Creator<ContestListItem> {
            override fun createFromParcel(parcel: Parcel): ContestListItem {
                // This reads the same single int that writeToParcel writes, in the same order.
                return ContestListItem(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ContestListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
