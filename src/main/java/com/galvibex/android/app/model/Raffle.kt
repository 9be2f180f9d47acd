/*
 * Describes a raffle parsed by Gson and answers checks about its type, status, entry fee and the
 * user's stamps. Type and status checks compare against fixed strings with TextUtils.equals, so a
 * missing or differently spelled value yields false. Parcelling carries a single int marker rather
 * than the field values.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Raffle : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0  //id of raffle

    @SerializedName("type")
    var type: String = ""

    @SerializedName("name")
    var name: String = ""   //name of raffle

    @SerializedName("featured")
    var featured: Boolean = false

    @SerializedName("moneyUsdCents")
    var moneyUsdCents: Int? = 0

    @SerializedName("entryFeeTickets")
    var entryFeeTickets: Int? = null

    @SerializedName("maxStampCountPerUser")
    var maxStampCountPerUser: Int = 0

    @SerializedName("userStamps")
    var userStamps: ArrayList<Int> = ArrayList()

    @SerializedName("winnerData")
    var winnerData: RaffleWinner? = null

    @SerializedName("startTimestamp")
    var startTimestamp: String = ""

    @SerializedName("endTimestamp")
    var endTimestamp: String = ""

    @SerializedName("imageUrl")
    var imageUrl: String = ""

    @SerializedName("status")
    var status: String = ""

    @SerializedName("stampDigitCount")
    var stampDigitCount: Int = 0

    @SerializedName("entranceType")
    var entranceType: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Must read the one int that writeToParcel writes so the parcel position stays aligned; the
     * returned instance holds the declared defaults.
     */
    companion object CREATOR : Parcelable.Creator<Raffle> {
        override fun createFromParcel(parcel: Parcel): Raffle {
            parcel.readInt()
            return Raffle()
        }

        override fun newArray(size: Int): Array<Raffle?> {
            return arrayOfNulls(size)
        }
    }


    fun isFull(): Boolean {
        return TextUtils.equals(status, "full")
    }

    /**
     * "instant-money" counts as a money prize here, but isSupportedType does not accept it.
     */
    val isMoneyPrize: Boolean get() {
        return TextUtils.equals(type, "money") || TextUtils.equals(type, "instant-money")
    }

    fun isInstantMoneyType(): Boolean {
        return TextUtils.equals(type, "instant-money")
    }

    /**
     * Exact match, not at-least: with maxStampCountPerUser 3, three stamps give true and four give
     * false; 0 with no stamps gives true.
     */
    fun haveMaxStamps(): Boolean {
        return userStamps.size == maxStampCountPerUser
    }

    /**
     * A null fee or a fee of 0 or less means the entry is not paid in tickets.
     */
    fun isEntryForTickets(): Boolean {
        entryFeeTickets?.let {
            if (it > 0) {
                return true
            }
        }
        return false
    }

    fun isSupportedType(): Boolean {
        return TextUtils.equals(type, "money") || TextUtils.equals(type, "material-prize")
    }
}
