/*
 * Holds one contest as Gson reads it from JSON. It also derives the ticket input mode, whether the
 * draw is still ahead and whether the user may enter. The companion keeps the last contest in
 * memory and mirrors it to AppPrefs under "extra_contest".
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.util.AppPrefs
import app.util.DateUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Contest : Parcelable, Serializable {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("detailImage")
    var detailImage: String? = null
    @SerializedName("coverImage")
    var coverImage: String? = null
    @SerializedName("prizeUsd")
    var prizeUsd: Int = 0
    @SerializedName("drawTimestamp")
    lateinit var drawTimestamp: String
    /**
     * The amount is in US cents, so 10000 means $100.00.
     */
    @SerializedName("totalPrizePoolUsdCents")
    var totalPrizePoolUsdCents: Int = 0
    @SerializedName("minimumTicketsForParticipation")
    var minimumTicketsForParticipation: Int = 0
    @SerializedName("participantsCount")
    var participantsCount: Int = 0
    @SerializedName("ticketsInputMode")
    var ticketsInputMode: String? = null
    @SerializedName("secondaryPrizes")
    var secondaryPrizes: ArrayList<SecondaryPrize> = ArrayList()

    @SerializedName("myManualTicketsInput")
    var myManualTicketsInput: Int? = 0

    /**
     * Only the exact string "manual" gives MANUAL; null, "Manual" or any other value gives AUTO.
     */
    val inputType:InputType get() = if (TextUtils.equals(ticketsInputMode, "manual")) InputType.MANUAL else InputType.AUTO

    val isLive: Boolean
        get() {
            // A bare Contest() has no timestamp, and without this guard the read below would
            // throw.
            if (!::drawTimestamp.isInitialized) return false
            val millisLeft = DateUtils.getMillisLeft(drawTimestamp)
            return millisLeft > 0
        }

    /**
     * The ticket balance is read from AppPrefs on each call. A balance of 0 always blocks entry.
     * With 300 tickets and a minimum of 500, the result is false unless the manual input is above
     * 0.
     */
    fun canEnter(): Boolean {
        val userTickets = AppPrefs.getIntOr("pref_user_tickets", 0)
        if (userTickets == 0) return false
        return (myManualTicketsInput?:0) > 0 || userTickets >= minimumTicketsForParticipation
    }

    enum class InputType {
        MANUAL,
        AUTO
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Contest> = object : Parcelable.Creator<Contest> {
            override fun createFromParcel(parcel: Parcel): Contest {
                parcel.readInt()
                return Contest()
            }

            override fun newArray(size: Int): Array<Contest?> {
                return arrayOfNulls(size)
            }
        }

        var lastContest: Contest? = null

        fun getContest(): Contest? {
            // Prefs are read only while the cache is null, so a stored null is looked up again on
            // every call.
            if (lastContest == null)
                lastContest = AppPrefs.getContest("extra_contest")
            return lastContest
        }

        fun saveContest(contest: Contest?) {
            // The cache and prefs are updated together, so later getContest calls return this
            // value without reading prefs.
            lastContest = contest
            AppPrefs.putContest("extra_contest", contest)
        }

        fun createTestContest(): Contest {
            val contest = Contest()
            contest.id = 1
            contest.prizeUsd = 10000
            // The draw is at tomorrow's midnight, so isLive stays true until then.
            val nextDayDateTime = DateUtils.getTomorrowMidnight()
            contest.drawTimestamp = nextDayDateTime
            contest.totalPrizePoolUsdCents = 10000
            contest.minimumTicketsForParticipation = 500
            return contest
        }
    }
}
