/*
 * Squad and referral settings mapped from JSON by Gson and passed around as a Parcelable. The four
 * Int fields are parceled as plain ints and the optional minimum level as a tagged value. The
 * parcel constructor and writeToParcel share one fixed order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SquadSettings : Parcelable, Serializable {

    @SerializedName("percentageSquadTicketsReward")
    var percentageSquadTicketsReward: Int = 0

    @SerializedName("referralUsersDailyLimit")
    var referralUsersDailyLimit: Int = 0

    @SerializedName("offlineBonusRewardTickets")
    var offlineBonusRewardTickets: Int = 0

    @SerializedName("offlineBonusMaxHours")
    var offlineBonusMaxHours: Int = 0

    @SerializedName("referralMinimumGameLevelForActivation")
    var referralMinimumGameLevelForActivation: Int? = null

    /**
     * Leaves every field at its default: zeros and a null minimum level.
     */
    constructor()

    constructor(parcel: Parcel) : this() {
        percentageSquadTicketsReward = parcel.readInt()
        referralUsersDailyLimit = parcel.readInt()
        offlineBonusRewardTickets = parcel.readInt()
        offlineBonusMaxHours = parcel.readInt()
        // readValue returns null when null was written, and the safe cast also yields null for any
        // value that is not an Int.
        referralMinimumGameLevelForActivation = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percentageSquadTicketsReward)
        parcel.writeInt(referralUsersDailyLimit)
        parcel.writeInt(offlineBonusRewardTickets)
        parcel.writeInt(offlineBonusMaxHours)
        // writeValue stores a type tag before the value, so null is kept distinct from 0.
        parcel.writeValue(referralMinimumGameLevelForActivation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SquadSettings> {
        override fun createFromParcel(parcel: Parcel): SquadSettings {
            return SquadSettings(parcel)
        }

        override fun newArray(size: Int): Array<SquadSettings?> {
            return arrayOfNulls(size)
        }
    }

}
