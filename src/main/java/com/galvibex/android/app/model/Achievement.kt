/*
 * Achievement holds one achievement's tier progress as parsed by Gson through its SerializedName
 * keys, and turns its localization keys into display text. The i18n title and description are
 * resource names: hyphens become underscores, and the string resource with that name in the app
 * package is looked up at run time. Parcel support writes and reads fields in one fixed order, in
 * both the outer class and the nested Localization, so the two sides must change together.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.ads.RomanNumerals
import com.galvibex.android.app.R
import com.google.gson.annotations.SerializedName

/**
 *
 * A class that holds the details about the achievement.
 *
 * @constructor Creates an Achievement object.
 */

class Achievement() : Parcelable {
    // MARK: - Properties

    @SerializedName("reward")
    var reward: Reward? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("tier")
    var tier: Int = 0

    @SerializedName("milestone")
    var milestone: Int = 0

    @SerializedName("iterationsCount")
    var iterationsCount: Int = 0

    @SerializedName("nextMilestone")
    var nextMilestone: Int = 0

    @SerializedName("nextMilestoneTicketsReward")
    var nextMilestoneTicketsReward: Int = 0

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("i18n")
    var i18n: Localization? = null

    // MARK: - Parcelable

    constructor(parcel: Parcel) : this() {
        // reward and i18n go through readParcelable and writeParcelable, which accept null and
        // rebuild the object with its class's class loader.
        reward = parcel.readParcelable(Reward::class.java.classLoader)
        type = parcel.readString()
        tier = parcel.readInt()
        milestone = parcel.readInt()
        iterationsCount = parcel.readInt()
        nextMilestone = parcel.readInt()
        nextMilestoneTicketsReward = parcel.readInt()
        imageUrl = parcel.readString()
        i18n = parcel.readParcelable(Localization::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(reward, flags)
        parcel.writeString(type)
        parcel.writeInt(tier)
        parcel.writeInt(milestone)
        parcel.writeInt(iterationsCount)
        parcel.writeInt(nextMilestone)
        parcel.writeInt(nextMilestoneTicketsReward)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(i18n, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Achievement> {
        override fun createFromParcel(parcel: Parcel): Achievement {
            return Achievement(parcel)
        }

        override fun newArray(size: Int): Array<Achievement?> {
            return arrayOfNulls(size)
        }
    }

    class Localization() : Parcelable {

        @SerializedName("params")
        var params: ArrayList<String>? = ArrayList()

        @SerializedName("title")
        var title: String? = null

        @SerializedName("description")
        var description: String? = null

        constructor(parcel: Parcel) : this() {
            // The read order title, description, params follows writeToParcel, not the order in
            // which the fields are declared.
            title = parcel.readString()
            description = parcel.readString()
            params = parcel.createStringArrayList()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeStringList(params)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Localization> {
            override fun createFromParcel(parcel: Parcel): Localization {
                return Localization(parcel)
            }

            override fun newArray(size: Int): Array<Localization?> {
                return arrayOfNulls(size)
            }
        }

    }

    // MARK: - Public methods

    fun getTitle(context: Context): String {
        // A key "some-key" resolves the resource named some_key. getIdentifier returns 0 for an
        // unknown name, and getText then throws Resources.NotFoundException; a null i18n or title
        // throws at the !!.
        return context.resources.getText(
                context.resources.getIdentifier(i18n!!.title!!.replace("-", "_"),
                "string", context.packageName)) as String
    }

    /**
     * Get tier subtitle for conditions met
     */
    fun getSubtitle(context: Context, displayRecentlyAchieved: Boolean): String {
        // With no next milestone and no recent achievement, the completed-all-tiers text is shown.
        // Otherwise the description resource is formatted with the milestone just reached when
        // displayRecentlyAchieved is set, and with the running iterationsCount when it is not.
        return if (nextMilestone == 0 && !displayRecentlyAchieved) {
            context.getString(R.string.text_all_achievement_tiers_completed)
        }
        else
            context.resources.getString(
                    context.resources.getIdentifier(i18n!!.description!!.replace("-", "_"), "string", context.packageName),
                    if (displayRecentlyAchieved) milestone else iterationsCount
            )
    }

    /**
     * Get tier subtitle for conditions from next tier
     */
    fun getConditionForNextTierText(context: Context): String {
        // Example: nextMilestone 10, iterationsCount 7 and tier 2 pass "3", "10" and
        // RomanNumerals.toRoman(3) to the format, and a period is appended.
        return if (nextMilestone == 0) {
            context.getString(R.string.text_completed)
        } else {
            "${context.getString(R.string.text_x_of_y_left_to_tier_z, (nextMilestone - iterationsCount).toString(), nextMilestone.toString(), RomanNumerals.toRoman(tier + 1))}."
        }
    }
}
