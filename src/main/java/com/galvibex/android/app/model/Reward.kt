/*
 * Reward record read from JSON through Gson and passed between Android components as a Parcelable.
 * The raw type string is kept as received, and getType maps it to the enum on demand. Parceling
 * writes and reads the seven fields in one fixed order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Reward() : Parcelable {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("xp")
    var xp: Int = 0

    @SerializedName("usdCents")
    var usdCents: Int = 0

    @SerializedName("tickets")
    var tickets: Int = 0

    @SerializedName("boosterMinutes")
    var boosterMinutes: Int = 0

    @SerializedName("tokenCents")
    var tokenCents: Int = 0

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        id = parcel.readInt()
        xp = parcel.readInt()
        usdCents = parcel.readInt()
        tickets = parcel.readInt()
        boosterMinutes = parcel.readInt()
        tokenCents = parcel.readInt()
    }

    enum class Type {
        MONEY,
        TICKETS,
        BOOSTER,
        GMEE
    }

    fun getType(): Type {
        // Both "money" and "wheelOfCash" give MONEY. Any other value, including null and
        // "tickets", falls through to TICKETS.
        return when (type) {
            "money" -> Type.MONEY
            "wheelOfCash" -> Type.MONEY
            "gmeeToken" -> Type.GMEE
            "booster" -> Type.BOOSTER
            else -> Type.TICKETS
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(id)
        parcel.writeInt(xp)
        parcel.writeInt(usdCents)
        parcel.writeInt(tickets)
        parcel.writeInt(boosterMinutes)
        parcel.writeInt(tokenCents)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is itself the creator that Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Reward> {

        /**
         * Builds a tickets reward with id 1 and 100 tickets. The other numeric fields stay 0.
         */
        fun createTestReward(): Reward {
            val r = Reward()
            r.type = "tickets"
            r.id = 1
            r.tickets = 100

            return r
        }

        override fun createFromParcel(parcel: Parcel): Reward {
            return Reward(parcel)
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }
}
