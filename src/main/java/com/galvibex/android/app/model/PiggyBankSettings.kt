package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps the three annotated fields. piggyBankTickets has no annotation, so Gson matches it by
 * its own field name; if absent it stays 0.
 */
class PiggyBankSettings() : Parcelable, Serializable {


    @SerializedName("appPiggyBankEnabled")
    var appPiggyBankEnabled: Boolean = false

    @SerializedName("piggyBankCapacity")
    var piggyBankCapacity: Int = 1000

    @SerializedName("piggyBankTicketRewardPercentage")
    var piggyBankTicketRewardPercentage: Int = 20

    var piggyBankTickets: Int = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a marker is parcelled; the fields are not carried over
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PiggyBankSettings> {
        override fun createFromParcel(parcel: Parcel): PiggyBankSettings {
            // Consumes the marker int. The result always holds the defaults: capacity 1000,
            // percentage 20, tickets 0.
            parcel.readInt()
            return PiggyBankSettings()
        }

        override fun newArray(size: Int): Array<PiggyBankSettings?> {
            return arrayOfNulls(size)
        }
    }

}
