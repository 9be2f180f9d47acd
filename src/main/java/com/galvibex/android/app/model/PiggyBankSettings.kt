/*
 * Holds the piggy-bank feature settings: an on/off flag, a capacity, a ticket reward percentage
 * and a ticket count. The Parcel form is a marker int followed by the four fields, and
 * createFromParcel must read them in exactly the order writeToParcel writes them. Without any JSON
 * data, the defaults are disabled, capacity 1000 and 20 percent.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PiggyBankSettings() : Parcelable, Serializable {


    @SerializedName("appPiggyBankEnabled")
    var appPiggyBankEnabled: Boolean = false

    @SerializedName("piggyBankCapacity")
    var piggyBankCapacity: Int = 1000

    @SerializedName("piggyBankTicketRewardPercentage")
    var piggyBankTicketRewardPercentage: Int = 20

    var piggyBankTickets: Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A marker is parcelled first, followed by the fields
        parcel.writeInt(1)
        // The Boolean is stored as one byte: 1 for true and 0 for false.
        parcel.writeByte(if (appPiggyBankEnabled) 1 else 0)
        parcel.writeInt(piggyBankCapacity)
        parcel.writeInt(piggyBankTicketRewardPercentage)
        parcel.writeInt(piggyBankTickets)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PiggyBankSettings> {
        override fun createFromParcel(parcel: Parcel): PiggyBankSettings {
            // Consumes the marker int, then reads the fields in the order they were written.
            parcel.readInt()
            return PiggyBankSettings().apply {
                // Any nonzero byte reads back as true.
                appPiggyBankEnabled = parcel.readByte() != 0.toByte()
                piggyBankCapacity = parcel.readInt()
                piggyBankTicketRewardPercentage = parcel.readInt()
                piggyBankTickets = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<PiggyBankSettings?> {
            return arrayOfNulls(size)
        }
    }

}
